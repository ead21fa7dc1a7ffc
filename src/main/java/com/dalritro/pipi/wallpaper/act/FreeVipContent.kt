/*
 * Holds free-VIP offer text: a title, a gift description and an optional list of rule lines, which
 * toString joins after decrypted labels.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
internal class FreeVipContent {
    var title: String = ""
    var giftDoc: String = ""
    var rulesDoc: List<String>? = null

    override fun toString(): String {
        return StringCipher.decrypt("") + "$title" +
                StringCipher.decrypt("") + "$giftDoc" +
                StringCipher.decrypt("") + "$rulesDoc" +
                ')'
    }
}
