package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** One red packet: its amount and its description. */
@Keep
data class RedPackage(
    var amount: String? = null,
    var redPackageDes: String? = null
)
