package com.dalritro.pipi.wallpaper.bean

import androidx.annotation.Keep

/** Where the app's community links lead (from the server): the QQ group and customer-service keys, the Kuaishou and Douyin accounts. */
@Keep
class MediaLinkInfo {
    var qqGroupKey: String? = null
    var customerKey: String? = null
    var kuaiShouUserId: String? = null
    var douYinUserId: String? = null
}
