/*
 * Finds the last value an unsigned progression reaches from start toward end with a signed step,
 * for UInt and ULong.
 */
package unnamed

@PublishedApi
@SinceKotlin("1.3")
internal fun getProgressionLastElement(start: UInt, end: UInt, step: Int): UInt = when {
    // Example: start 1, end 9, step 3 gives differenceModulo(9, 1, 3) = 2, so the result is 7,
    // matching 1, 4, 7.
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step.toUInt())
    // Negating Int.MIN_VALUE stays negative, but toUInt still yields its magnitude.
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, (-step).toUInt())
    else -> throw IllegalArgumentException("Step is zero.")
}

@PublishedApi
@SinceKotlin("1.3")
internal fun getProgressionLastElement(start: ULong, end: ULong, step: Long): ULong = when {
    step > 0 -> if (start >= end) end else end - differenceModuloLong(end, start, step.toULong())
    step < 0 -> if (start <= end) end else end + differenceModuloLong(start, end, (-step).toULong())
    else -> throw IllegalArgumentException("Step is zero.")
}

/** (a - b) mod c for unsigned values, without wrapping below zero. */
private fun differenceModulo(a: UInt, b: UInt, c: UInt): UInt {
    val ac = a % c
    val bc = b % c
    val diff = ac - bc
    // When ac < bc, the subtraction wraps, and adding c wraps it back.
    return if (ac < bc) diff + c else diff
}

/** (a - b) mod c for unsigned values, without wrapping below zero. */
private fun differenceModuloLong(a: ULong, b: ULong, c: ULong): ULong {
    val ac = a % c
    val bc = b % c
    val diff = ac - bc
    return if (ac < bc) diff + c else diff
}
