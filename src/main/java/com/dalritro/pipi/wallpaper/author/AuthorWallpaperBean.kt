package com.dalritro.pipi.wallpaper.author

import androidx.annotation.Keep

/** An author's counts of video and picture wallpapers. */
@Keep
class AuthorWallpaperBean {
    var name: String? = ""
    var headUrl: String? = ""
    var dynamicCount: Int = 0
    var staticCount: Int = 0
}
