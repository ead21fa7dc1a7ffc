/*
 * Immutable air-conditioner state that defaults to on, mode 1, wind speed 3, temperature 26 and
 * direction 1.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.IntRange
import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class AirConditionerWidgetState(
    val state: Boolean = true,
    val mode: Int = 1,
    val windSpeed: Int = 3,
    @IntRange(from = 16, to = 30)
    val temperature: Int = 26,
    val windDirection: Int = 1,
) {

    /**
     * Joins a StringCipher.decrypt label before each field, in declaration order, and closes with
     * a parenthesis.
     */
    override fun toString(): String {
        return StringCipher.decrypt("") +
                "" + state +
                StringCipher.decrypt("") + mode +
                StringCipher.decrypt("") + windSpeed +
                StringCipher.decrypt("") + temperature +
                StringCipher.decrypt("") + windDirection + ")"
    }

}
