package unnamed

/** Outcome of the "watch N ads to unlock" dialog. */
interface DetainCallback {
    fun onUnlocked()

    fun onClosed()
}
