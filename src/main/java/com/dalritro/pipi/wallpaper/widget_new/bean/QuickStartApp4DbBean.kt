package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.BitmapFactory
import androidx.annotation.Keep
import java.io.File

/** An app of a quick-start widget as its saved options keep it; [path] is the icon file saved for it. */
@Keep
data class QuickStartApp4DbBean(
    var appPackName: String,
    var appName: String,
    var fileUrl: String = "",
    var path: String = "",
) {
    fun toBean(): QuickStartAppBean = QuickStartAppBean(
        appPackName,
        appName,
        if (path.isNotEmpty() && File(path).exists()) BitmapFactory.decodeFile(path) else null,
        fileUrl,
    )
}
