package unnamed

/** EventBus: a super widget was added to the desktop slot [appWidgetId]. */
data class WidgetAddedEvent(val appWidgetId: Int)
