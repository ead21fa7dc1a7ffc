/*
 * Holds the current weather as a data class. Every field is nullable and has a default, so it can
 * be built with no arguments.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringCipher

@Keep
data class WeatherQueryCurWeather(
    val temperature :Int? = 0,
    val apparentTemperature :Int? = 0,
    val skycon :String? = "",
    val skyconDes :String?="",
    val temperatureMax :Int? =0,
    val temperatureMin :Int? =0,
    val comfortLevel :String? = StringCipher.decrypt(""),
    val comfortDes :String? =""
)
