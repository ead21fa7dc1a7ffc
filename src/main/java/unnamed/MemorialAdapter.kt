package unnamed

/** The anniversary / countdown-day card on the home screen. */
class MemorialAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info)
