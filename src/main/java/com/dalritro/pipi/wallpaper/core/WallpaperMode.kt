package com.dalritro.pipi.wallpaper.core

/** How the video live wallpaper plays: one video, or the multi-wallpaper rotation. */
enum class WallpaperMode {
    SINGLE,
    MULTICLASS
}
