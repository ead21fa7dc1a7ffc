package unnamed

/** The simple weather panels on the home screen, with the weather of the device's location. */
class XPanelSimpleWeatherAdapter(widgetId: Int, info: WidgetInfo) : PreviewSnapshotRenderer(widgetId, info) {
    override val usesWeather: Boolean = true
}
