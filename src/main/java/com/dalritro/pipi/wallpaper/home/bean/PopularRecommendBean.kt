package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The popular recommendation: its wallpapers (the first is shown). */
@Keep
class PopularRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
