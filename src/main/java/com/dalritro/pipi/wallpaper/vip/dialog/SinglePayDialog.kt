package com.dalritro.pipi.wallpaper.vip.dialog

/** The single-item purchase (SinglePayConfirmDialog): what the item bought is. */
object SinglePayDialog {
    enum class Scene {
        WALLPAPER,
        THEME
    }
}
