/*
 * Mutable discount entry with a numeric id and non-null text fields that default to empty.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

@Keep
class VipRealBean {
    var discountId: Int = 0
    var actualAmount: String = ""
    var actualGoodsId: String = ""
    var discountAmount: String = ""
    var discountDoc: String = ""

}
