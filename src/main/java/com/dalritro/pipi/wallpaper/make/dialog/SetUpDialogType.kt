package com.dalritro.pipi.wallpaper.make.dialog

/** Which result MakeWallpaperSetUpDialog reports: the made wallpaper was set, or setting it failed. */
enum class SetUpDialogType {
    success,
    failure
}
