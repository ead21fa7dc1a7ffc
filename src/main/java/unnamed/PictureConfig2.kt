package unnamed

import com.luck.picture.lib.config.SelectMimeType

/** What the app's pickers choose from. */
object PictureConfig2 {
    /** Pictures only. */
    fun getChooseMode(): Int = SelectMimeType.ofImage()

    /** Pictures and videos. */
    fun typeAll(): Int = SelectMimeType.ofAll()

    /** Pictures only. */
    fun typeImage(): Int = SelectMimeType.ofImage()
}
