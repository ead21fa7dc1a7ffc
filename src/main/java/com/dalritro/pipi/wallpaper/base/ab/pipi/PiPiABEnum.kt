package com.dalritro.pipi.wallpaper.base.ab.pipi

/** The AB configs PiPiABManager asks the server for, by their codes. */
enum class PiPiABEnum(val code: String) {
    All("all"),
}
