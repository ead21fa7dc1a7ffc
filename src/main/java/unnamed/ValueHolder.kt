/*
 * An ObservableSource that also exposes its current value for direct reading.
 */
package unnamed

public interface ValueHolder<T> : ObservableSource<T> {
    /**
     * 当前值
     */
    public val value: T
}
