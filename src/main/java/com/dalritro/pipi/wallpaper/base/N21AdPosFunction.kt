/*
 * Supplies the ad slide interval from the shared ad config, or 7 when no config is loaded.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/**
 * 获取广告 N21 位置
 */
object N21AdPosFunction : () -> Int {
    override fun invoke(): Int {
        return AdManager.adConfig?.slideInterval ?: 7
    }
}
