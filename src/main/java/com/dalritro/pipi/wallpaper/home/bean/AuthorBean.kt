package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** A wallpaper's author, as the server sends it. */
@Keep
class AuthorBean : Serializable {
    var name: String? = ""
    var headUrl: String? = ""
}
