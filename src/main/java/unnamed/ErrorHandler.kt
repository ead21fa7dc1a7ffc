package unnamed

/** Where the SDK's errors go: the callback the launcher sets. */
object ErrorHandler {
    private var callback: ErrorCallback? = null

    @JvmStatic
    fun setErrorCallback(callback: ErrorCallback?) {
        this.callback = callback
    }

    @JvmStatic
    fun report(error: AdError2) {
        callback?.onError(error)
    }
}
