package unnamed

import com.blankj.utilcode.util.SPUtils

/** The app's settings as the reports and lists read them: the channel, the report source tags and the app's preferences. */
object AppConfig2 {
    /** The channel the app was built for (see [AppConfig]). */
    @JvmStatic
    fun getChannel(): String = AppConfig.getChannel()

    val channel: String
        @JvmName("channelValue") get() = getChannel()

    /** The configuration a content report is made under: the channel. */
    @JvmStatic
    fun currentConfig(): String = getChannel()

    /** Source tags of the wallpaper reports: viewed, set, liked. */
    @JvmStatic
    fun getSourceTag(): String = "source"

    @JvmStatic
    fun getSetSourceTag(): String = "set"

    @JvmStatic
    fun getLikeSourceTag(): String = "like"

    /** The app's default preferences. */
    val spUtils: SPUtils
        get() = SPUtils.getInstance()
}
