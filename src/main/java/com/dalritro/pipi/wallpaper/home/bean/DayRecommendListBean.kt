package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** One page of the day recommendations: a day a page, newest first. */
@Keep
class DayRecommendListBean {
    var list: ArrayList<DayRecommendDetailsBean>? = null
    var hasMore: Boolean = false
}
