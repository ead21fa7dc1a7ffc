package unnamed;

/** One-value result callback. */
public interface Callback2<T> {
    void call(T value);
}
