package unnamed

/** Posted when a wallpaper set from the detail page has taken (or failed); sceneType 2 is a couple wallpaper. */
class SetSuccessEvent(val isSuccess: Boolean = true, val sceneType: Int = 0)
