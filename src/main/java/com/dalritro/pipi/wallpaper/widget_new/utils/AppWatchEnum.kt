package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/** The built-in watch-dial pictures of the iOS-style panel: [resName] is stored in the config, [resId] is drawn. */
enum class AppWatchEnum(val resName: String, val resId: Int) {
    Default(StringCipher.decrypt(""), R.mipmap.img_widget_watch_dial_default),
    Dial1(StringCipher.decrypt(""), R.mipmap.img_widget_watch_dial_1),
    Dial2(StringCipher.decrypt(""), R.mipmap.img_widget_watch_dial_2),
    Dial3(StringCipher.decrypt(""), R.mipmap.img_widget_watch_dial_3)
}
