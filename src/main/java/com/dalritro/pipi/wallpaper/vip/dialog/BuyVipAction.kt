/*
 * Wraps one product purchase as a no-argument function; invoking it calls purchase on the given
 * dialog.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class BuyVipAction(
    private val dialog: OpenVipDialog,
    private val product: VipProductBean
) : () -> Unit {
    override fun invoke() {
        dialog.purchase(product)
    }
}
