/*
 * Center popup that offers to turn on auto-renewal and shows the product's free days. onCreate
 * first fills the free-day texts through showFreeDayInfo and then binds the buttons. The open
 * button calls OpenCallback.onOpen and dismisses. The close button only tracks and dismisses,
 * without calling back. Every tap and every showing sends a tracking event through EventTracker.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.OpenCallback
import unnamed.PayArg
import unnamed.StringCipher

class OpenAutoRenewalDialog(var payArg: PayArg, var callback: OpenCallback) :
    BaseCenterPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_auto_renwal
    }

    /**
     * Lets the popup grow as wide as the full screen width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    private fun initListeners() {
        findViewById<ImageView>(
            R.id.imgClose
        ).setOnClickListener {
            // Closing reports the event and dismisses; the callback is never told the user
            // declined.
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            dismiss()
        }

        findViewById<TextView>(
            R.id.tvOpen
        ).setOnClickListener {
            // Tracking runs before the debounce check, so rapid repeated taps are each tracked
            // even though only the first gets through.
            EventTracker.track(
                StringCipher.decrypt(""), EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    payArg.product.showGoodsName ?: ""
                )
            )

            // DebouncingUtils rejects a tap on tvOpen that comes within 1000 ms of the last
            // accepted one, so onOpen runs at most once per second.
            if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvOpen), 1_000)) {
                return@setOnClickListener
            }

            callback.onOpen()
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        showFreeDayInfo()
        initListeners()
    }

    /**
     * tvVipInfo is written only when freeDay is positive and otherwise keeps its layout text.
     * tvInfo and tvFreeNum are always set.
     */
    private fun showFreeDayInfo() {
        val vipBean = payArg.product
        vipBean?.let {
            if (vipBean.freeDay > 0) {
                val freeDay = vipBean.freeDay.toString() + StringCipher.decrypt("")
                val firstChargeMoney = findViewById<TextView>(R.id.tvVipInfo)
                firstChargeMoney.text = freeDay
            }
        }

        val freeDay = payArg.product.freeDay //赠送天数
        // Builds tvInfo from two appended pieces, each given its own foreground colour; create()
        // applies the spans to the TextView.
        SpanUtils.with(findViewById<TextView>(R.id.tvInfo))
            .append(StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
            .append(freeDay.toString()+StringCipher.decrypt(""))
            .setForegroundColor(Color.parseColor(StringCipher.decrypt(""))).create()

        // For a freeDay of 7, the text becomes "+7"; a freeDay of 0 gives "+0".
        val tvFreeNum = findViewById<TextView>(R.id.tvFreeNum)
        tvFreeNum.text = "+" + freeDay + ""
    }

    /**
     * Sends an exposure event on every showing, carrying the product display name, or an empty
     * string if it has none.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                status = StringCipher.decrypt(""),
                name = payArg.product.showGoodsName ?: ""
            )
        )
    }
}
