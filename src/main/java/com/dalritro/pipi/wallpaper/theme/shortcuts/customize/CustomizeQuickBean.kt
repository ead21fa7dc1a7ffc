/*
 * Mutable state for one shortcut slot, shared by both adapters: the chosen app, its themed name
 * and icon, and list flags for selection and pinyin headers.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringCipher

@Keep
class CustomizeQuickBean : Serializable {
    /**
     * Null or empty marks a slot with no app yet.
     */
    var appPackName: String? = null

    //拼音开头
    var pingYin: String? = null

    //是否第一个拼音的开头
    var firstPingYin = false

    //是否被选中
    var beenSelected = false

    //app名称
    var appName: String? = StringCipher.decrypt("")

    // app图标
    var appIcon: Drawable? = null

    //主题app名称
    var themeAppName: String = StringCipher.decrypt("")

    //主题app图标
    var themeAppIcon: Bitmap? = null
}
