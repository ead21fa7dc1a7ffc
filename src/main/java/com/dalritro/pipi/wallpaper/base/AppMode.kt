package com.dalritro.pipi.wallpaper.base

/** How the app earns: in-app purchase (IAP) or ads (IAA). */
enum class AppMode {
    IAP,
    IAA
}
