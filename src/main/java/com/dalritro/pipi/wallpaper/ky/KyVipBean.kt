/*
 * Holds a VIP day count; toString wraps it the same way as KyOrderBean.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class KyVipBean(var day: Int) {
    override fun toString(): String =
        StringCipher.decrypt("") + this.day + ")"
}
