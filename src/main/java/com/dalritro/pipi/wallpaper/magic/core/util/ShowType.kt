package com.dalritro.pipi.wallpaper.magic.core.util

/** Which copy of a wallpaper's files to read: the one being previewed, or the one applied last. */
enum class ShowType { preview, applied }
