package com.dalritro.pipi.wallpaper.main.ad

/** The times MainActivityAdManage keeps: time spent in the app today, and when the main page ad last showed. */
enum class TimeType(val typeName: String) {
    todayTime("main_today_time"),
    adStartTime("main_ad_start_time"),
}
