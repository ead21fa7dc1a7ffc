/*
 * Pairs the current weather with the daily forecasts. Both the list and its entries may be null.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class WeatherQueryDto (
    val curWeather: WeatherQueryCurWeather? = null,
    val dailyWeather: List<WeatherQueryDailyWeather?>? = emptyList()
)
