/*
 * Kept-from-shrinking holder of three counters, defaulting to residueNum 1, sum 1 and vip 0.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
class ChanceBean {
    var residueNum = 1

    var sum = 1

    var vip = 0

    override fun toString(): String {
        return "${StringCipher.decrypt("")}${residueNum}${StringCipher.decrypt("")}${sum}${StringCipher.decrypt("")}${vip})"
    }
}
