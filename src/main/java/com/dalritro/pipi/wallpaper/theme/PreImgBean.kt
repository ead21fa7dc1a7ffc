/*
 * Holds the url of one preview image; toString prints just that url and a closing parenthesis.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 预览图片对应的数据对象
 */
@Keep
data class PreImgBean(
    var url: String? = ""
) : Serializable {
    override fun toString(): String {
        return "" +
                "" + url + "" +
                ")"
    }
}
