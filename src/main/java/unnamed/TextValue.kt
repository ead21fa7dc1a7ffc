/*
 * Mutable holder for one string, empty by default, compared by value.
 */
package unnamed

data class TextValue(
    var value: String = ""
)
