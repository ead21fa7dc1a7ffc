package com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces

/** What a page shows while its data loads: the loading view, its content, or the error view. */
enum class ViewState {
    LOADING, NORMAL, ERROR
}
