/*
 * User record for a device that holds ids, level, usage count, VIP state and text, sex, optional
 * wallpaper VIP details, and A/B flags that share names with those in DeviceInfo.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringCipher

@Keep
class DevicesUserInfo {
    var prdId = 0
    var userLevel = 0
    var useNum = 0
    var id = 0

    //前端生成的 用户ID
    var deviceId: String = ""
    var vip = 0

    //vip过期文案
    var curVipName: String? = ""

    //性别 1：男 2：女 0：保密
    var sex = 0
    var wallpaperVipDto: WallpaperVipDto? = null
    var vipFeatures = 0

    /**
     * This vipDoc is a non-null String, unlike the nullable vipDoc in DeviceInfo.
     */
    var vipDoc: String = ""

    /**
     * true 首次勾选登录
     */
    var firstDay = true
    var popVipWindows = 0

    /**
     * 是否在列表上下滑动次数超过阈值后弹出广告的AB实验 1和空 A ; 0：B
     */
    var isPopAdForSlideHomeList = 0
    var firstStartAdPositionAB //0A 1B
            = 0
    var qqWxSkinAB = 1 //默认：1; 0:B方案

    /**
     * Only prdId through vip are printed; sex, the VIP details and the A/B flags are left out.
     */
    override fun toString(): String {
        return (StringCipher.decrypt("") + prdId
                + StringCipher.decrypt("") + userLevel
                + StringCipher.decrypt("") + useNum
                + StringCipher.decrypt("") + id
                + StringCipher.decrypt("") + deviceId
                + StringCipher.decrypt("") + vip + ")")
    }
}
