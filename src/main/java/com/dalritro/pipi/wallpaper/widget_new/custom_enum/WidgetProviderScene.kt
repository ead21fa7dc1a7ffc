package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** Where an edit provider's view is shown; the detail screen sets [WIDGET_DETAIL]. */
enum class WidgetProviderScene {
    WIDGET_DETAIL,
}
