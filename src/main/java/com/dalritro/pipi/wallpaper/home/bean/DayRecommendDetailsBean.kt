package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/** One day of recommendations; type 1 marks today's (the first) item of the list. */
@Keep
class DayRecommendDetailsBean : MultiItemEntity {
    var type: Int = 0
    var yyyyStr: String? = ""
    var mmStr: String? = ""
    var ddStr: String? = ""
    var tagDes: String? = ""
    var wallpaperList: ArrayList<WallPaperBean>? = null

    override val itemType: Int
        get() = type
}
