/*
 * Holds one VIP banner entry, a user name and a head image URL, both nullable and starting empty.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

import unnamed.StringCipher

@Keep
class OpenVipBannerItemBean {
    var userName: String? = ""
    var userHeadUrl: String? = ""
    override fun toString(): String {
        return "${StringCipher.decrypt("")}$userName${StringCipher.decrypt("")}$userHeadUrl)"
    }
}
