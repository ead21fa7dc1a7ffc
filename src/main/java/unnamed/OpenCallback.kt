package unnamed

/** The user chose to open (auto-renewal) VIP. */
fun interface OpenCallback {
    fun onOpen()
}
