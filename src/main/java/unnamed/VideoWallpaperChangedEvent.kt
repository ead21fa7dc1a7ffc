package unnamed

/** The video wallpaper changed; the detail page offers the charging-animation guide. */
class VideoWallpaperChangedEvent
