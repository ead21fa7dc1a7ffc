package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap
import androidx.annotation.Keep

/** An app of a quick-start widget as the editor shows it: package, name, icon and the style's own icon resources. */
@Keep
data class QuickStartAppBean(
    var appPackName: String,
    var appName: String,
    var bitmap: Bitmap? = null,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    var verticalResId: Int = 0,
) {
    fun toDbBean(): QuickStartApp4DbBean = QuickStartApp4DbBean(appPackName, appName, fileUrl)
}
