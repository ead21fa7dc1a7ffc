package unnamed

/**
 * The install's standing with the server, reported with ad events: 0 normal, anything else restricted
 * (blocked), in which case the main page offers no paid pops. No server restricts it here.
 */
object AppState {
    @Volatile
    private var state = 0

    @JvmStatic
    fun getState(): Int = state

    @JvmStatic
    fun setState(value: Int) {
        state = value
    }

    val isBlocked: Boolean get() = state != 0
}
