package com.dalritro.pipi.wallpaper.base

/** The kinds of wallpaper the app counts as set (and the assorted bundle offers). */
enum class WallpaperEnumType {
    AllWallpaper,
    VideoWallpaper,
    ChargeWallpaper,
    DecorateWallpaper,
    ThemeWallpaper
}
