package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One element image of a landing wallpaper's element group. */
@Keep
class LandingElementBean : Serializable {
    var imgUrl: String? = ""

    /** The element's material number (its file name). */
    var materialNo: String? = ""

    /** How many copies of it the wallpaper shows. */
    var count: Int = 0
}
