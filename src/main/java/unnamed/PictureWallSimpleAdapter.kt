package unnamed

/** The photo wall on the home screen. */
class PictureWallSimpleAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info)
