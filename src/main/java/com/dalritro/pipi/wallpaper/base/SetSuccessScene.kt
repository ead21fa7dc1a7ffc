package com.dalritro.pipi.wallpaper.base

/**
 * What a wallpaper was just set as; picks the set-success dialog and its statistics. code 0 video, 1 static,
 * 3 charging animation, 7 text lock, 8 multi-wallpaper (the codes the statistics tag), the rest from 10.
 */
enum class SetSuccessScene(val code: Int, val info: String) {
    DYNAMIC_WALLPAPER(0, "dynamic_wallpaper"),
    STATIC_WALLPAPER(1, "static_wallpaper"),
    CHARGE_ANIM(3, "charge_anim"),
    TEXT_LOCK(7, "text_lock"),
    MULTICLASS_WALLPAPER(8, "multiclass_wallpaper"),
    DECORATE_WALLPAPER(10, "decorate_wallpaper"),
    DESKTOP_THEME(11, "desktop_theme"),
    MAGIC_WALLPAPER(12, "magic_wallpaper"),
    GRAVITY_WALLPAPER(13, "gravity_wallpaper"),
    WALLPAPER_3D(14, "wallpaper_3d"),
    TOUCH_WALLPAPER(15, "touch_wallpaper"),
    COUPING_WALLPAPER(16, "couping_wallpaper"),
    TRANSPARENT_WALLPAPER(17, "transparent_wallpaper")
}
