/*
 * Device-level response that wraps a nested DevicesUserInfo along with VIP text and A/B experiment
 * flags.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringCipher

@Keep
class DeviceInfo {
    var userInfo: DevicesUserInfo? = null
    var vipDoc: String? = ""
    var popVipWindows = 0
    var isPopAdForSlideHomeList //是否在列表上下滑动次数超过阈值后弹出广告的次数
            = 0
    var firstStartAdPositionAB //0A 1B
            = 0
    var taskAB = 0
    var qqWxSkinAB = 1 //默认：1; 0:B方案

    /**
     * Only userInfo, vipDoc and popVipWindows are printed; the A/B flags are left out.
     */
    override fun toString(): String {
        return (StringCipher.decrypt("") + userInfo + StringCipher.decrypt("") + vipDoc
                + StringCipher.decrypt("") + popVipWindows + ")")
    }
}
