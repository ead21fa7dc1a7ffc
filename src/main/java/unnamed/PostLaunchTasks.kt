package unnamed

/** Work the launch does once its AB codes are in, before it asks for the main tabs. */
object PostLaunchTasks {
    var executed = false
        private set

    @JvmStatic
    fun execute() {
        executed = true
    }
}
