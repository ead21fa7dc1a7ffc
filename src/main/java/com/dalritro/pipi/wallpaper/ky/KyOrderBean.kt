/*
 * Holds an order status; toString puts it after a StringCipher prefix and adds a closing
 * parenthesis.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
data class KyOrderBean(
    var orderStatus: Int = 0
) {

    override fun toString(): String =
        StringCipher.decrypt("") + this.orderStatus + ")"
}
