package com.dalritro.pipi.wallpaper.base.ad

/** The kind of ad a caller asks for; it decides which frequency caps apply (see AdController2). */
enum class AdType {
    FULL, INSERT, MOTIVATIONAL, FLOW, NULL
}
