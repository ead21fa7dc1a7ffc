package com.dalritro.pipi.wallpaper.vip.helper

/** How the back-press retention on a VIP page ended: closed, or the offer was paid or failed. */
enum class Detain4ClickBackScene {
    CLOSE,
    PAY_SUCCESSFUL,
    PAY_FAIL
}
