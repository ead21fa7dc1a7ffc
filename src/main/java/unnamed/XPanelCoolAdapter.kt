package unnamed

/** The cool status panel (battery, storage, Wi-Fi, Bluetooth, brightness) on the home screen. */
class XPanelCoolAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info)
