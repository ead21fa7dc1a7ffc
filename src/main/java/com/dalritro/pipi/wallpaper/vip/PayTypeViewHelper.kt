package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The WeChat / Alipay choice of a VIP page, in the rows llPayWx / llPayAli under [root]. Alipay is chosen when it is
 * installed, else WeChat; a product shows only the channels its payChannel list names (all when it names none).
 */
class PayTypeViewHelper(private val root: View) {

    /** Which page the rows sit on: it picks the check mark. */
    enum class Style(val checkDrawable: Int) {
        NATURE(R.drawable.ic_pay_check_nature),
        OPEN_VIP_DIALOG(R.drawable.ic_vip_pay_check)
    }

    private var style = Style.OPEN_VIP_DIALOG
    private var payType: PayType = if (PayManager.isPayAppInstalled()) PayType.ALI else PayType.WX

    private val wxRow: View? get() = root.findViewById(R.id.llPayWx)
    private val aliRow: View? get() = root.findViewById(R.id.llPayAli)
    private val wxCheck: ImageView? get() = root.findViewById(R.id.imgPayWxCheck)
    private val aliCheck: ImageView? get() = root.findViewById(R.id.imgPayAliCheck)

    fun setStyle(style: Style) {
        this.style = style
    }

    /** Wires the rows and shows the current choice. */
    fun execute() {
        wxCheck?.setImageResource(style.checkDrawable)
        aliCheck?.setImageResource(style.checkDrawable)
        wxRow?.setOnClickListener { choose(PayType.WX) }
        aliRow?.setOnClickListener { choose(PayType.ALI) }
        showChoice()
    }

    /** Shows the channels [product] can be bought with, keeping the choice on one of them. */
    fun setVipProduct(product: VipProductBean) {
        val codes = product.payChannel?.map { it.channelCode }.orEmpty()
        val wx = codes.isEmpty() || PayType.WX.code in codes
        val ali = (codes.isEmpty() || PayType.ALI.code in codes)
        wxRow?.visibility = if (wx) View.VISIBLE else View.GONE
        aliRow?.visibility = if (ali) View.VISIBLE else View.GONE
        if (payType == PayType.ALI && !ali && wx) payType = PayType.WX
        if (payType == PayType.WX && !wx && ali) payType = PayType.ALI
        showChoice()
    }

    fun getPayType(): PayType = payType

    private fun choose(type: PayType) {
        payType = type
        showChoice()
    }

    private fun showChoice() {
        wxCheck?.isSelected = payType == PayType.WX
        aliCheck?.isSelected = payType == PayType.ALI
    }
}
