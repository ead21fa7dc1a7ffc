package unnamed

/** The SDK's debug log, off unless the application turns it on (debug accounts). */
object DebugLog {
    @Volatile
    var enabled = false
        private set

    @JvmStatic
    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
