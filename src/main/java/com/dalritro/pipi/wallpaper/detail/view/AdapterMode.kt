package com.dalritro.pipi.wallpaper.detail.view

/** What the detail pages offer: the common set/save bar, the text-lock set, or the decorate set. */
enum class AdapterMode {
    COMMON,
    TEXT_LOCK,
    DECORATE
}
