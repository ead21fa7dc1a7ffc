package unnamed

/** The wallpaper shown on the device changed (the video wallpaper moved on, or a static one was set). */
class WallpaperChangedEvent
