package unnamed

/** Reports the detail page's ad-gated actions with the app's statistics (EventTracker), like EventReporter6. */
object AdReporter {
    const val ACTION_EVENT = "ad_action_report"

    @JvmStatic
    fun report(params: ReportParams) = EventTracker.track(ACTION_EVENT, params.toJson())
}
