/*
 * Supplies the ad show interval from the shared ad config, or 3 when no config is loaded.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/**
 * 获取广告固定位置
 */
object FixedAdPosFunction : () -> Int {
    override fun invoke(): Int {
        return AdManager.adConfig?.showInterval ?: 3
    }
}
