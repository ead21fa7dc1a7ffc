package unnamed

/** A static wallpaper set from the QR-code composer has finished (or failed). */
class WallpaperEvent(private val success: Boolean) {
    fun isSuccess() = success
}
