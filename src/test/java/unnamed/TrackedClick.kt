package unnamed

/** A screen's click, tracked as the app's screens track it (Kotlin: the builders take named properties). */
object TrackedClick {
    const val NAME = "wallpaper_click_test"

    @JvmStatic
    fun track() = EventTracker.track(NAME, EventTracker.buildParams("home", "feed", null, "click", contentId = 42))
}
