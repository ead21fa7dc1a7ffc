/*
 * Pairs a nullable media id with a mutable list of wallpaper beans.
 */
package com.dalritro.pipi.wallpaper.launcher

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

@Keep
class UserSourceMaterialBean {
    var mediaID: String? = null
    var wps = arrayListOf<WallPaperBean>()
}
