package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One tab of the theme page: its title and the category code its list is asked for. */
@Keep
data class ThemeTabBean(
    var name: String? = "",
    var code: String? = "",
) : Serializable
