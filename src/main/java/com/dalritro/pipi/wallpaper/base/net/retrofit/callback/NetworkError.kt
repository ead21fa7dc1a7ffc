package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/** A request's failure, with its cause. */
class NetworkError(val cause: Throwable)
