/*
 * Pairs a widget code with a custom name, both empty by default; toString joins them after
 * StringCipher.decrypt labels.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class AirpodsConfig(
    val widgetCode: String = "",
    val customName: String = ""
) {

    override fun toString(): String {
        return StringCipher.decrypt("") +
                "" + widgetCode +
                StringCipher.decrypt("") + customName + ")"
    }

}
