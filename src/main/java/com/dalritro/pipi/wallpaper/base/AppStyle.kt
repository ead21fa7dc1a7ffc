package com.dalritro.pipi.wallpaper.base

/** Whether the server lets the "nature" skin show. */
enum class AppStyle {
    NATURAL_MODE,
    NO_NATURAL_MODE
}
