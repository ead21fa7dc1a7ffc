package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

/** A pay channel a product can be bought with (channelCode = PayType.code). */
@Keep
class PayChannel {
    var channelCode: Int = 0
}
