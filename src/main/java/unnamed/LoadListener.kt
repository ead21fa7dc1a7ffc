package unnamed

/** Answer of a launch gate ([AppCore.showInterstitial]): completed, or the result of showing nothing. */
interface LoadListener {
    fun onComplete()
    fun onResult(result: Boolean)
}
