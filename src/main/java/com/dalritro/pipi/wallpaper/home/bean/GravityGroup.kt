package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One layer image of a gravity (3D) wallpaper. */
@Keep
class GravityGroup : Serializable {
    var imgUrl: String? = ""
}
