/*
 * Home-page list entry that pairs an int type with an optional WallPaperBean.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import unnamed.StringCipher

/**
 * @Description: 首页单项数据
 */
@Keep
class HomeItemBean {

    var type: Int = 0
    var data: WallPaperBean? = null

    /**
     * Prints type and then data, which stays null until it is assigned.
     */
    override fun toString(): String {
        return StringCipher.decrypt("") + type +
                StringCipher.decrypt("") + data + ")"
    }
}
