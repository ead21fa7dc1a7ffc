package com.dalritro.pipi.wallpaper.widget

/** Request codes of the first-generation widgets' click PendingIntents that don't depend on the widget id. */
enum class WidgetPendingEnum(val code: Int) {
    /** The icon widget's tap: home, on the day-recommend page. */
    ICON_WIDGET_ACTIVITY_DAY_RECOMMEND(5001)
}
