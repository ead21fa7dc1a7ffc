/*
 * Shows a centred popup after a successful payment for an auto-renewing product and fills in the
 * free-day count when there is one. The confirm button and the close icon each log their own
 * tracking event and then dismiss. Showing the popup logs another event with the goods name. Every
 * dismissal, however it happens, ends in the callback's close().
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_pay_successful_for_auto_renewal.view.*
import unnamed.EventTracker
import unnamed.PayArg
import unnamed.PaySuccessCallback
import unnamed.StringCipher

class PaySuccessful4AutoRenewalDialog(payArg: PayArg, callback: PaySuccessCallback) :
    BaseCenterPopupView(payArg.activity) {

    var payArg = payArg

    var callback = callback

    override fun onCreate() {
        super.onCreate()

        val freeDay = payArg.product.freeDay
        // With zero or negative free days, tvInfo keeps whatever text the layout gives it.
        if (freeDay > 0) {
            tvInfo.text = "${StringCipher.decrypt("")}${freeDay}${StringCipher.decrypt("")}"
        }

        // Neither button calls the callback directly. They only log and dismiss, and onDismiss
        // then reports close().
        tvSure.setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.copy(
                    StringCipher.decrypt(""), StringCipher.decrypt(""),
                    StringCipher.decrypt(""), StringCipher.decrypt("")
                )
            )
            dismiss()
        }

        imgClose.setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.copy(
                    StringCipher.decrypt(""), StringCipher.decrypt(""),
                    StringCipher.decrypt(""), StringCipher.decrypt("")
                )
            )
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.copy(
                StringCipher.decrypt(""), StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                goodsName = payArg.product.showGoodsName ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismissal, so the callback gets the same close() whichever button was
        // used.
        callback.close()
    }

    override fun getImplLayoutId() = R.layout.dialog_pay_successful_for_auto_renewal

    /**
     * Caps the popup's width at the full screen width.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth()
}
