package unnamed

/** Thread helpers of the privacy flow. */
object ThreadUtil {
    /** Waits on the calling thread; an interrupt ends the wait early and is kept. */
    @JvmStatic
    fun sleep(millis: Long) {
        try {
            Thread.sleep(millis)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }
}
