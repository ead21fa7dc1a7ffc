package com.dalritro.pipi.wallpaper.magic.element

import androidx.annotation.Keep
import java.io.Serializable

/** One element of a magic wallpaper: its material number (its file name) and its icon. */
@Keep
class ElementBean : Serializable {
    var materialNo: String? = ""
    var imgUrl: String? = ""
}
