/*
 * Describes one picture border choice by display name, record name and drawable resource id;
 * createDefault supplies the border that the widget configs start with.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R

import unnamed.StringCipher

/**
 * <pre>
 *      desc   : 图片边框 实体类
 *
 *</pre>
 */
@Keep
data class PictureBorderBean(
    val borderName: String,
    val recordName: String,
    val resId: Int
){
    companion object {
        @JvmField
        val DEFAULT_BORDER_NAME: String = StringCipher.decode("")
        fun createDefault() = PictureBorderBean(StringCipher.decode(""),"",R.mipmap.img_widget_detail_config_reduce)
    }
}
