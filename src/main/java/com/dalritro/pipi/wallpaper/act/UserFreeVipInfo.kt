/*
 * Tracks a user's free-VIP progress: a title, how many sets are needed, how many are done and a
 * countdown value, all starting at empty or zero.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
internal class UserFreeVipInfo {
    var title: String = ""
    var needSetCount: Int = 0
    var alreadySetCount: Int = 0
    var countdownTime: Long = 0

    override fun toString(): String {
        return StringCipher.decrypt("") + "$title" +
                StringCipher.decrypt("") + "$needSetCount" +
                StringCipher.decrypt("") + "$alreadySetCount" +
                StringCipher.decrypt("") + "$countdownTime" +
                ')'
    }
}
