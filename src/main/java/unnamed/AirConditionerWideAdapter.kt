package unnamed

/** The desktop air conditioner (4x2) on the home screen: power, temperature, mode and wind keys. */
class AirConditionerWideAdapter(widgetId: Int, info: WidgetInfo) : AirConditionerAdapter(widgetId, info) {
    override val remoteLayout: Int = com.dalritro.pipi.wallpaper.R.layout.layout_widget_air_conditioner_42_remote

    override val keys: List<Int> = listOf(KEY_POWER, KEY_TEMPERATURE_DOWN, KEY_TEMPERATURE_UP, KEY_MODE, KEY_WIND)
}
