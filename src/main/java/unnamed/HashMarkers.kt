/*
 * Shared sentinels and helpers: wrap reuses one WrappedValue instance each for null and true, and
 * allocates a new wrapper for any other value.
 */
package unnamed

private const val HASH_MULTIPLIER = -0x61c88647
private const val INITIAL_CAPACITY = 16

internal val rehashMarker = Marker("REHASH")
private val NULL_VALUE = WrappedValue(null)
private val TRUE_VALUE = WrappedValue(true)

internal fun wrap(d: Any?): WrappedValue = when {
    d == null -> NULL_VALUE
    d == true -> TRUE_VALUE
    else -> WrappedValue(d)
}

internal fun notImplemented(): Nothing = throw UnsupportedOperationException("not implemented")
