package unnamed

/** Whether the ad framework may preload ads, and skip them, as the application's callback says. */
object PreloadConfig {
    interface Callback {
        fun canPreload(): Boolean
        fun canSkip(): Boolean
    }

    private var callback: Callback? = null

    @JvmStatic
    fun setPreloadCallback(callback: Callback?) {
        this.callback = callback
    }

    /** Without a callback (release builds) preloading follows the privacy agreement. */
    @JvmStatic
    fun canPreload(): Boolean = callback?.canPreload() ?: FeatureConfig.isPreloadEnabled()

    @JvmStatic
    fun canSkip(): Boolean = callback?.canSkip() ?: false
}
