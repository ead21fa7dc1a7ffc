package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/** The photo-frame borders of the picture widgets: [borderName] is stored in the config; one picture per widget size. */
enum class PictureBorderEnum(val borderName: String, val smallResId: Int, val mediumResId: Int, val largeResId: Int) {
    Border1(StringCipher.decrypt(""), R.mipmap.img_widget_picture_border_1_22, R.mipmap.img_widget_picture_border_1_42, R.mipmap.img_widget_picture_border_1_44),
    Border2(StringCipher.decrypt(""), R.mipmap.img_widget_picture_border_2_22, R.mipmap.img_widget_picture_border_2_42, R.mipmap.img_widget_picture_border_2_44),
    Border3(StringCipher.decrypt(""), R.mipmap.img_widget_picture_border_3_22, R.mipmap.img_widget_picture_border_3_42, R.mipmap.img_widget_picture_border_3_44)
}
