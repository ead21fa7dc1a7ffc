package unnamed

/** Result of the login dialog. */
interface LoginCallback {
    fun onSuccess(data: Any?)

    fun onFailed()
}
