package unnamed

/** The user's account. Nobody is logged in until a login answers, and none does here. */
object AccountManager {
    @JvmStatic
    fun isLoggedIn(): Boolean = false
}
