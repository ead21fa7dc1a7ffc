package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The sounds a wooden-fish widget can make on a tap: a name to pick it by and its raw resource. */
enum class WoodenFishSound(val soundName: String, val resId: Int) {
    Crisp("清脆", R.raw.woodenfish_crisp),
    Deep("低沉", R.raw.woodenfish_deep),
}
