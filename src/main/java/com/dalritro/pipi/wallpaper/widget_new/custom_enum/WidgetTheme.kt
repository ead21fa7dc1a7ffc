package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** The two looks a themed widget can take (ThemeStyleView's first and second item). */
enum class WidgetTheme {
    THEME1,
    THEME2,
}
