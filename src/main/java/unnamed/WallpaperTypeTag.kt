package unnamed

/** The kind of wallpaper an ad report is about. */
object WallpaperTypeTag {
    @JvmStatic
    fun dynamicTag(): String = "dynamic"

    @JvmStatic
    fun staticTag(): String = "static"
}
