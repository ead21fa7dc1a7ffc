package com.dalritro.pipi.wallpaper.gravity.core3

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.Serializable

/** The gravity wallpapers a preview pages through, and the one it opens at. */
class GravityBeanList : Serializable {
    var position: Int = 0
    var listData: List<GravityBean> = ArrayList()
}
