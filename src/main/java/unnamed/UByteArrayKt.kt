/*
 * Builds UByteArray values either from a size and an index-based initializer or from vararg
 * elements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

/*
 * Initializer lambda parameter type is Int
 */
@SinceKotlin("1.3") @ExperimentalUnsignedTypes @InlineOnly private inline fun ubyteArrayOf(size: Int, init: (Int) -> UByte): UByteArray {
    val a = ByteArray(size)
    // toByte keeps the bit pattern, so 255u is stored as byte -1 and reads back as 255u.
    for (i in 0 until size) a[i] = init(i).toByte()
    return a.asUByteArray()
}

@SinceKotlin("1.3") @ExperimentalUnsignedTypes @InlineOnly private inline fun ubyteArrayOf(vararg elements: UByte): UByteArray {
    return elements
}
