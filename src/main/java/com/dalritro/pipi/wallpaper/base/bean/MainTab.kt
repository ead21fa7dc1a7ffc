package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One main tab as the server lists it. */
@Keep
class MainTab : Serializable {
    var name: String? = ""
    var code: String? = ""
}
