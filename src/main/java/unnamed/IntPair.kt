package unnamed

/**
 * Mutable [Pair] of [Int] values.
 */
data class IntPair(var x: Int, var y: Int) {
    /** Sets new values for both [x] and [y]. */
    fun setValues(x: Int, y: Int) {
        this.x = x
        this.y = y
    }
}
