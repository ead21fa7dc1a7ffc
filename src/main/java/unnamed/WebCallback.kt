package unnamed

/** What the desk web page asks the app to do (through JsBridge). */
interface WebCallback {
    fun onVipClick()

    fun onShareClick()
}
