package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.1")
public interface Grouping<T, out K> {
    /*
     * Returns an iterator over a collection of elements to *group*.
     */
    public fun sourceIterator(): Iterator<T>

    /*
     * Returns a key for grouping for a given [element].
     */
    public fun keyOf(element: T): K
}
