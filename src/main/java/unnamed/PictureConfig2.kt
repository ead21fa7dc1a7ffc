package unnamed

import com.luck.picture.lib.config.SelectMimeType

/** What the app's pickers choose from. */
object PictureConfig2 {
    /** Pictures only. */
    fun getChooseMode(): Int = SelectMimeType.ofImage()

    /** What the video makers pick from (charging animation, WeChat skin, video wallpaper): videos. */
    fun typeAll(): Int = SelectMimeType.ofVideo()

    /** What the picture makers pick from: pictures. */
    fun typeImage(): Int = SelectMimeType.ofImage()

    /** The kinds a pick result is told apart by (MakeWallpaperDialog). */
    fun imageType(): Int = SelectMimeType.ofImage()

    fun videoType(): Int = SelectMimeType.ofVideo()

    fun ofImage(): Int = SelectMimeType.ofImage()
}
