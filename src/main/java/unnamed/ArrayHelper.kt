/*
 * Returns a zero-length nullable array, with T reified at the call site.
 */
package unnamed

/**
 * 空数组
 */
inline fun <reified T> createEmptyArray(): Array<T?> {
    return arrayOfNulls<T>(0)
}
