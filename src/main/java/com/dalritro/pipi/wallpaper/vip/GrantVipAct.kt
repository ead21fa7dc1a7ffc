/*
 * The VipProductView's open button calls purchase with the chosen product. purchase starts
 * PayManager with a PayArg carrying this page, the product, the view's pay channel, the agreement
 * box and the shared AliPayHelper. The page closes with closePage(0) when payment reports success,
 * or when the helper's callback fires after a confirmed Alipay success.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback3
import unnamed.PayArg

/** The VIP page (VipRouter's page for users without the nature skin): the products, a channel, and pay. */
class GrantVipAct : BaseVipActivity() {

    companion object {
        fun launch(context: Context) {
            // NEW_TASK lets launch be called from any context, not only an activity.
            context.startActivity(Intent(context, GrantVipAct::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private val aliPayHelper by lazy { AliPayHelper(this) }
    private val vipProductView: VipProductView get() = findViewById(R.id.vipProductView)

    override fun getLayoutId(): Int = R.layout.activity_grant_vip

    override fun initView() {
        super.initView()
        vipProductView.scene = VipProductView.Scene.VIP_PAGE
        findViewById<android.view.View>(R.id.imgClose).setOnClickListener { finish() }
        vipProductView.openVipCallback = { purchase(it) }
        aliPayHelper.eventHelper = eventHelper
        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = { closePage(0) }
    }

    private fun purchase(product: VipProductBean) {
        // Only an auto-renewal product is handed to the Alipay helper here.
        if (PayManager.isAutoRenewalProduct(product)) aliPayHelper.vipProduct = product
        PayManager.startPay(PayArg(this, product).apply {
            payType = vipProductView.payType
            // The shared eventHelper, when present, is tagged with the chosen pay channel before
            // it is passed.
            eventHelper = BaseVipActivity.eventHelper?.apply { payMode = vipProductView.payType }
            aliPayHelper = this@GrantVipAct.aliPayHelper
            agreeCheckBox = vipProductView.findViewById<CheckBox>(R.id.cbAgree)
            callback = object : Callback3<Int> {
                override fun onSuccess(t: Int) = closePage(0)
                // A failure leaves the page open for another try.
                override fun onFailure(t: Int) {}
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        vipProductView.release()
        aliPayHelper.release()
    }
}
