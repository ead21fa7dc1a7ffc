package unnamed

/** The login-state line of the mine page (hidden texts). */
object UiText {
    fun loggedInText(): String = StringCipher.decrypt("")
    fun loggedOutText(): String = StringCipher.decrypt("")
}
