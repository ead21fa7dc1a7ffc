/*
 * Mutable product record that is exposed as an ExecutableItem, with itemType taken from the
 * constructor's type. It bundles display strings, flags, payment channels, a list of VipRealBean
 * discounts and one DiscountBean.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep
import unnamed.ExecutableItem

@Keep
class VipProductBean(var type: Int = 0) : ExecutableItem {
    /**
     * Reads type on each access, so reassigning type later also changes itemType.
     */
    override val itemType: Int
        get() = type
    var checkStatus: Boolean = false
    var signType: Int = 0
    var supperGood: Boolean = false
    var commodityProperty: String? = ""
    var showDoc: String? = ""
    var showGoodsName: String? = ""
    var showAmount: String? = ""
    var showGoodsId: String = ""
    var freeDay: Int = 0
    var showDayAmount: String? = ""
    var showDayAmountStr: String? = ""
    var originAmountDoc: String? = ""
    var originAmount: String? = ""
    var goodsExtDoc: String? = ""
    var payChannel: ArrayList<PayChannel>? = null
    var freeDayType: Int = 1
    var discountList: ArrayList<VipRealBean>? = null
    var discountAmount: DiscountBean? = null
    var isPay4Second: Boolean = false
    var commodityAttention: String? = ""
}
