package com.dalritro.pipi.wallpaper.base.net.okhttp.download

/** A download's progress: state (0 pending, 1 connected, 2 running, 3 paused, 4 failed, 5 done) and bytes. */
class Progress {
    var state: Int = 0
    var soFar: Long = 0
    var total: Long = 0
}
