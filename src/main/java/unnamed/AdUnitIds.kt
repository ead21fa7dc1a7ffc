/*
 * Holds the string identifiers for each ad placement, one per screen, banner, popup or status icon
 * slot. They are compile-time constants, so they can be used in annotations and `when` branches.
 */
package unnamed

object AdUnitIds {
    const val SLOT_BLUETOOTH_ICON = "1010182"

    const val SLOT_CELLULAR_ICON = "1010184"

    const val SLOT_WEATHER_FORECAST = "1010178"

    const val SLOT_HOME_BANNER = "1010161"

    const val SLOT_SETTINGS_BANNER = "1010175"

    const val SLOT_WIFI_ICON = "1010177"

    const val SLOT_WEATHER_DETAIL = "1010176"

    const val SLOT_SPLASH = "1010179"

    const val SLOT_NOTIFICATION_BANNER = "1010181"

    const val SLOT_NOTIFICATION_POPUP = "1010183"

    const val SLOT_WEATHER_SUMMARY = "1010174"

    const val SLOT_WIDGET_HEADER = "1010162"
}
