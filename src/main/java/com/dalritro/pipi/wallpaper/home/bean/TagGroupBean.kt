package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/** A hot subject (a tag) with its first wallpapers; item type 1 is an ad slot of the subject list. */
@Keep
class TagGroupBean(override var itemType: Int = 0) : MultiItemEntity, Serializable {
    var id: Int = 0
    var name: String? = ""
    var list: ArrayList<WallPaperBean>? = null
}
