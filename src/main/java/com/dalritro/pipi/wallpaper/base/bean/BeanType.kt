package com.dalritro.pipi.wallpaper.base.bean

/** What kind of thing a bean is, for unlocks and pay extras (code). */
enum class BeanType(val code: Int) {
    NONE(0),
    WALLPAPER_STATIC(1),
    WALLPAPER_DYNAMIC(2),
    THEME(3)
}
