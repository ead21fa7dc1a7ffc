package com.dalritro.pipi.wallpaper.notification.operate

/** The operations of the wallpaper-control notification, sent to OperateNotificationBroadcast by id. */
enum class PendingIntentEnum(val id: Int) {
    Sound(1),
    SwitchPreview(2),
    TimeSwitchPreview(3),
    LayoutBackground(4)
}
