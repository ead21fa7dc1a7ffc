package unnamed

/** The image wallpaper service drew a new wallpaper. */
class RefreshEvent
