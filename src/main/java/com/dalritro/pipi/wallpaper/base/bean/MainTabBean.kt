/*
 * Bottom navigation setup with a nullable tab list and two style flags, both defaulting to true.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.StringCipher

@Keep
class MainTabBean {
    var tabList: ArrayList<MainTab>? = null

    /**
     * 当前导航底部页面状态 true为自然，false为破框
     */
    var naturalStatus: Boolean = true

    /**
     * 这个是动态壁纸的底部，选择控制自然框和破框样式的Tab
     */
    var controlAppStyle: Boolean = true

    /**
     * A null tabList prints as the text null.
     */
    override fun toString(): String {
        return StringCipher.decrypt("") + tabList + ")"
    }
}
