package unnamed

/** EventBus: a saved widget was placed on the desktop slot [widgetId], so the slot picker can close. */
data class WidgetEvent(val widgetId: Int)
