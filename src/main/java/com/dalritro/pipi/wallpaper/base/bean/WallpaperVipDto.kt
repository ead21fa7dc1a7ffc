package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep
import java.io.Serializable

/** The user's wallpaper VIPs, one item per VIP type held (1 basic, 2 type 2, 3 premium). */
@Keep
class WallpaperVipDto : Serializable {
    var wallpaperVipList: ArrayList<WallpaperVip>? = null

    @Keep
    class WallpaperVip : Serializable {
        var vipType: Int = 0
    }
}
