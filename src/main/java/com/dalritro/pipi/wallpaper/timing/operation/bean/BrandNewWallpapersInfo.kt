/*
 * Holds brand-new wallpaper data: a list of wallpaper images plus optional background image URL
 * and colour.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
class BrandNewWallpapersInfo {

    var wps: ArrayList<WallpapersInfoImp> = arrayListOf()

    var bgUrl: String? = ""
    var bgColor: String? = ""

}
