package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** The VIP memberships the server reports for this user (empty or null: not VIP). */
@Keep
class WallpaperVipDto {
    var wallpaperVipList: ArrayList<WallpaperVip>? = null

    /** One membership: vipType 1 basic, 2 second tier, 3 premium. */
    @Keep
    class WallpaperVip {
        var vipType: Int = 0
    }
}
