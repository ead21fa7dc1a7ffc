/*
 * Shows a bottom popup after a failed payment, with the product's price, free-day info and a
 * three-minute countdown. A java.util.Timer lowers count once per second and posts the formatted
 * remaining time to tvCountInfo. Dismissing the popup cancels the timer. The state field links the
 * open button to onDismiss: tapping open calls the callback's open() and sets state, so onDismiss
 * skips close(). Any dismissal while state is still 0 reports close().
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.annotation.SuppressLint
import android.view.View
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import kotlinx.android.synthetic.main.dialog_pay_failed_detain.view.*
import unnamed.EventTracker
import unnamed.PayArg
import unnamed.PayFailedCallback
import unnamed.StringCipher
import java.util.Timer
import java.util.TimerTask

/**
 * @description 支付失败-价格挽留
 */
class PayFailedDetainDialog(payArg: PayArg, callback: PayFailedCallback) :
    BaseBottomPopupView(payArg.activity) {

    var payArg = payArg

    var payFailedDetainDialogCallback = callback

    /**
     * Stays 0 until the open button gets past the debounce, then becomes 1. onDismiss calls
     * close() only while it is 0, so one tap never reports both open and close.
     */
    var state = 0
    var timer = Timer()

    /**
     * Remaining seconds, starting at 180. The task lowers it before showing it, so the first tick
     * shows 179.
     */
    var count = 60 * 3

    private fun setupClickListeners() {
        val contentView = this
        // Closing with this icon leaves state at 0, so onDismiss reports close() to the callback.
        imgClose.setOnClickListener { view ->
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            contentView.dismiss()
        }

        tvOpen.setOnClickListener { view ->
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    contentView.payArg.product.showGoodsName ?: ""
                )
            )
            // The tracking event above is sent on every tap. Only this check, which rejects taps
            // on tvOpen within 1000 ms of the last accepted one, guards the callback.
            if (!DebouncingUtils.isValid(tvOpen, 1000L)) {
                return@setOnClickListener
            }
            contentView.payFailedDetainDialogCallback.open()
            // 已点击开通，关闭弹窗时不再回调 close()
            contentView.state = 1
            // state is set before dismiss(), so onDismiss already sees 1 when it runs.
            contentView.dismiss()
        }
    }

    /**
     * Splits the seconds into minutes and seconds and adds a decrypted prefix to each part below
     * 10. For example, 125 gives minute 2 and seconds 5; both get the prefix, and a colon joins
     * them.
     */
    private fun formatTime(time: Int): String {
        var result = ""
        val minute: Int = time / 60
        if (minute < 10) {
            result += StringCipher.decrypt("")
        }
        result += minute
        result += ":"
        val seconds: Int = time % 60
        if (seconds < 10) {
            result += StringCipher.decrypt("")
        }
        result += seconds
        return result
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        tvPrice.text = payArg.product.showAmount
        tvInfo.text = "${payArg.product.freeDay}${StringCipher.decrypt("")}"
        // Runs at once and then every 1000 ms on the timer's own thread. Only the text update is
        // posted to the main thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    // 倒计时
                    count -= 1
                    // When count reaches zero, the task cancels its own timer and hides the
                    // countdown line.
                    if (count <= 0) {
                        timer.cancel()
                        tvCountInfo.visibility = View.GONE
                    } else {
                        tvCountInfo.visibility = View.VISIBLE
                        val text = StringCipher.decrypt("") + formatTime(count)
                        runOnMainThread {
                            tvCountInfo.text = text
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 0L, 1000L)
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        setupClickListeners()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.copy(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                goodsName = payArg.product.showGoodsName ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the countdown so the task no longer ticks once the popup is gone.
        timer.cancel()
        if (state == 0) {
            payFailedDetainDialogCallback.close()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_pay_failed_detain

    /**
     * Caps the popup's width at the full screen width.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth()

}
