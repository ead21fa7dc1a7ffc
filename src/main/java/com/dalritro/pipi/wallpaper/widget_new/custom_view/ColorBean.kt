package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

/** A text colour of a widget's options; [disable] marks the "keep the style's own colour" choice. */
@Keep
data class ColorBean(var color: Int, var disable: Boolean = false) {
    companion object {
        fun fromColor(color: Int): ColorBean = ColorBean(color)
    }
}
