package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.io.Serializable

/**
 * A theme: a set of wallpapers ([wps]), app icons ([apps]) and widget covers ([widgets]) with its
 * preview carousel. [itemType] 0 is a theme in a list; other types are list slots such as ads.
 */
@Keep
class ThemeBean(
    var id: Long = 0L,
    var themeTitle: String? = "",
    var coverImg: String? = "",
    var usedCountStr: String? = "",
    var vipFeatures: Int = 0,
    var itemType: Int = 0,
    var author: Author? = null,
    var apps: ArrayList<AppInfoBean>? = null,
    var widgets: ArrayList<WidgetBean>? = null,
    var wps: ArrayList<ThemeWallpaperBean>? = null,
    var carousels: ArrayList<PreImgBean>? = null,
) : Serializable
