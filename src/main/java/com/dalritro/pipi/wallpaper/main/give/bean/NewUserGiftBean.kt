package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/** The server's new-user task: taskStatus 2 = the week VIP was granted; needNum ads to watch, completeNum watched. */
@Keep
class NewUserGiftBean {
    var taskStatus: Int = 0
    var needNum: Int = 0
    var completeNum: Int = 0
}
