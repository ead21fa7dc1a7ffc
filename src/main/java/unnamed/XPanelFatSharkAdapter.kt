package unnamed

/** The fat-shark status panel on the home screen. */
class XPanelFatSharkAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info)
