package com.dalritro.pipi.wallpaper.timing.operation

/** The scheduled notifications that [NotificationWidgetsBroadcast] posts, by the id its intent carries. */
enum class OperationType(val id: Int) {
    brandNewWallpapers(1),
    dailyRecommendation(2),
    timeWidgets(3),
    iconTimeWidgets(4)
}
