package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/**
 * The AirPods pop-up styles: [widgetCode] ties a style to its widget of the backend list, [resName] names its
 * animation folder in assets, [resId] is its cover in the style list, [recordName] its name in event tracking.
 */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String, val resId: Int, val recordName: String) {
    Xiao(StringCipher.decrypt(""), StringCipher.decrypt(""), R.mipmap.ic_airpods_style_xiao_case, StringCipher.decrypt("")),
    Taikongren(StringCipher.decrypt(""), StringCipher.decrypt(""), R.mipmap.ic_airpods_style_taikongren_case, StringCipher.decrypt(""))
}
