/*
 * Holds one app's display data for the theme icon lists: its label, package, theme id, icon
 * drawable or network url, and two flags the adapters read, select for the check mark and
 * enable2Set for whether it can be chosen.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 应用信息bean
 */
@Keep
data class AppInfoBean(
    var label: String = "",
    var packageName: String = "",
    var themeId: Long = 0L, //套壁纸主题id
    var icon: Drawable? = null,

    var url: String? = "", // icon的进网络地址
    var select: Boolean = false, // 是否已经选择
    var enable2Set: Boolean = false, // 用来标识是否能进行设置

    ) : Serializable {

    override fun toString(): String {
        return "" +
                "" + label + "" +
                "" + packageName + "" +
                "" + themeId + "" +
                "" + icon + "" +
                "" + url + "" +
                "" + select + "" +
                "" + enable2Set + "" +
                ")"
    }
}
