/*
 * Wraps one mutable integer count in a data class with value-based equality.
 */
package unnamed

data class Counter(
    var count: Int
)
