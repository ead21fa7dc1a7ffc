package com.dalritro.pipi.wallpaper.base.ad

/** Where one AdController2 stands. */
enum class AdStateEnum {
    INITIAL, LOADED, LOAD_FAILED, SHOWED, SHOW_FAILED, CLOSE, FINISH
}
