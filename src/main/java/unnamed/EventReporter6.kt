package unnamed

/** Reports on content (wallpapers, pets, landing items): queued with the app's statistics (EventTracker). */
object EventReporter6 {
    const val CONTENT_EVENT = "content_report"
    const val STARTUP_EVENT = "startup_report"

    @JvmStatic
    fun report(entry: ReportEntry) = EventTracker.track(CONTENT_EVENT, entry.toJson())

    @JvmStatic
    fun reportStartup(entry: ReportEntry) = EventTracker.track(STARTUP_EVENT, entry.toJson())
}
