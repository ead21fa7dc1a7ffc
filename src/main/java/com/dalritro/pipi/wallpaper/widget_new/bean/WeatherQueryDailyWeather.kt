/*
 * Holds one day's forecast. Each field is nullable and has a default, so it can be built with no
 * arguments.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class WeatherQueryDailyWeather(
    val date :String? ="",
    val skycon :String? ="",
    val skyconDes :String? ="",
    val temperatureMax :Int? =0,
    val temperatureMin :Int? =0
)
