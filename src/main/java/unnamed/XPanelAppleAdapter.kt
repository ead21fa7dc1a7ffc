package unnamed

/** The iOS-style colour panel and the Apple-watch dial on the home screen. */
class XPanelAppleAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info)
