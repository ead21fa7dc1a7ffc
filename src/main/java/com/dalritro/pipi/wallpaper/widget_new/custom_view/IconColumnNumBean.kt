/*
 * Holds a column count with its lower and upper bounds, defaulting to 4 within 2 to 8. toString
 * joins the three numbers with separators from StringCipher and ends with ")".
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class IconColumnNumBean(
    var curNum: Int = 4, var min: Int = 2, var max: Int = 8
) {
    override fun toString(): String {
        return StringCipher.decrypt("") + curNum +
                StringCipher.decrypt("") + min + StringCipher.decrypt("") +
                max + ")"
    }
}
