package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/**
 * 获取 banner 条广告 N21 位置
 */
object BannerAdN21PosFunction : () -> Int {
    override fun invoke(): Int {
        return AdManager.adConfig?.bannerAdN21Pos ?: -1
    }
}
