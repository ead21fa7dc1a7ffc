package unnamed

/** The pay-success dialog was closed. */
fun interface PaySuccessCallback {
    fun close()
}
