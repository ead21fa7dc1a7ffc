package com.dalritro.pipi.wallpaper.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The app's social links from the backend ("launch/links"): QQ group and customer-service keys, Kuaishou and Douyin user ids. */
@Keep
data class MediaLinkInfo(
    @SerializedName("qqGroup") val qqGroupKey: String? = null,
    @SerializedName("qqCustomerServices") val customerKey: String? = null,
    @SerializedName("kuaiShou") val kuaiShouUserId: String? = null,
    @SerializedName("douYin") val douYinUserId: String? = null
)
