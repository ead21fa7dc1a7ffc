/*
 * Groups the new-user VIP payload: two integer codes, the completion text, and nested
 * FreeVipContent and UserFreeVipInfo objects, either of which may be null.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringCipher

@Keep
internal class NewPeopleVipBean {
    var pop: Int = 0
    var freeVipStatus: Int = 0
    /**
     * GainNewBoyVipDialog reads this text from the bean held by StatHelper.
     */
    var freeVipCompleteDoc: String = ""
    var freeVipContent: FreeVipContent? = null
    var userFreeVipInfo: UserFreeVipInfo? = null

    /**
     * A null nested object prints as "null" through the string template. The result ends with a
     * closing parenthesis.
     */
    override fun toString(): String {
        return StringCipher.decrypt("") + "$pop" +
                StringCipher.decrypt("") + "$freeVipStatus" +
                StringCipher.decrypt("") + "$freeVipCompleteDoc" +
                StringCipher.decrypt("") + "$freeVipContent" +
                StringCipher.decrypt("") + "$userFreeVipInfo" +
                ')'
    }
}
