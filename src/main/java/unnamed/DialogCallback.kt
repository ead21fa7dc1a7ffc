package unnamed

/** Answer of the privacy dialog ([AppCore.showAd]): agreed, or a state such as 2 (refused). */
interface DialogCallback {
    fun onReady()
    fun onStateChanged(state: Int)
}
