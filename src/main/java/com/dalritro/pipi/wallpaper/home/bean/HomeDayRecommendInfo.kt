/*
 * Daily recommendation state: a renew flag, a day string and the recommendation text, all empty or
 * false by default.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeDayRecommendInfo {
    /**
     * 1 过期，重新拉取数据；0 未过期，使用native数据
     */
    var renew = false
    var dayStr = ""
    var recommendDoc = ""
    
}
