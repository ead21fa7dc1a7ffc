package unnamed

/** The vertical photo album on the home screen. */
class PictureVerticalAlbumAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info)
