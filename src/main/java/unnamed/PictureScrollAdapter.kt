package unnamed

/** The scrolling photos on the home screen. */
class PictureScrollAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info)
