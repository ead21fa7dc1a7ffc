package unnamed

/** Choice in the pay-failed retention dialog: open (1) = pay again, close (0) = give up. */
fun interface PayFailedCallback {
    fun onResult(result: Int)

    fun open() = onResult(1)

    fun close() = onResult(0)
}
