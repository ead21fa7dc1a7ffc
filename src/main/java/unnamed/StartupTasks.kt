package unnamed

/** Work the launch does once per process before its requests: the user session's launch state. */
object StartupTasks {
    var initialized = false
        private set

    @JvmStatic
    fun initialize() {
        initialized = true
    }
}
