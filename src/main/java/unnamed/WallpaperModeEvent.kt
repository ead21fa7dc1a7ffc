package unnamed

/** The video wallpaper's sound setting changed. */
class WallpaperModeEvent
