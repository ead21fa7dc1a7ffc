package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

/** The server's mark for one experiment of [ABType]. */
@Keep
class CodeBean {
    var experimentId: String = ""
    var markNum: Int = 0
}
