package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** The red-packet teaser: whether the user has one still to take, and the packet. */
@Keep
data class HomeRedPackageBean(
    var nonReceive: Boolean = false,
    var redEnvelope: RedPackage? = null
)
