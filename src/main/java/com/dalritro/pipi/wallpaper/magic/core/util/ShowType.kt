package com.dalritro.pipi.wallpaper.magic.core.util

/** Which files an interactive wallpaper draws: those being previewed, or those saved for the running live wallpaper. */
enum class ShowType {
    preview,
    wallpaper
}
