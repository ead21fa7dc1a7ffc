/*
 * Holds a topic's id, display strings, background image URL, concern flag and optional wallpaper
 * list.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class TopicWallPaperBean {
    var id: Int = 0
    /**
     * Nullable, unlike the other fields.
     */
    var wallpaperList: ArrayList<WallPaperBean>? = null
    var concernCount: String = ""
    var tagName: String = ""
    var tagDes: String = ""
    var bgImgUrl: String = ""
    var alreadyConcern = false
}
