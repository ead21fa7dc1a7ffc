package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/** The built-in avatars of the smart panel: [resName] is stored in the config, [resId] is drawn. */
enum class CustomAvatarEnum(val resName: String, val resId: Int) {
    Default(StringCipher.decrypt(""), R.mipmap.img_widget_custom_avatar_default),
    Avatar1(StringCipher.decrypt(""), R.mipmap.img_widget_custom_avatar_1),
    Avatar2(StringCipher.decrypt(""), R.mipmap.img_widget_custom_avatar_2)
}
