/*
 * Supplies the banner ad's fixed position from the shared ad config, or -1 when no config is
 * loaded.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/**
 * 获取 banner 条广告的固定位置
 */
object BannerAdFixedPosFunction : () -> Int {
    override fun invoke(): Int {
        return AdManager.adConfig?.bannerAdFixedPos ?: -1
    }
}
