/*
 * Bottom popup that shows a subscription's rule text and keeps the agree button disabled while a
 * per-second countdown runs. The countdown lives in remainSeconds, which starts from the ad config
 * or 3, and in countdownTask, which is posted on the agree button itself. onCreate fills the text
 * and listeners, then starts the countdown; onShow logs the view, and onDismiss cancels any
 * pending tick. The user's choice reaches resultCallback as 0 for close or 1 for agree, and the
 * popup dismisses itself right after.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.dialog_subscription_rule.view.*
import unnamed.AccountManager
import unnamed.AnalyticsReporter
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.PayArg
import unnamed.StringCipher

/**
 * 订阅规则弹窗：展示套餐规则文案，倒计时结束前不能点击同意
 */
class SubscriptionRuleDialog(
    private val host: PayArg,
    private val resultCallback: Callback2<Int>
) : BottomPopupView(host.activity) {

    // 同意按钮剩余的倒计时秒数
    private var remainSeconds = AdManager.adConfig?.alipayRemainTime ?: 3

    override fun getImplLayoutId(): Int = R.layout.dialog_subscription_rule

    override fun onCreate() {
        // The synthetic view references below need the layout inflated by the super call, so it
        // must run first.
        super.onCreate()
        bindRuleText()
        // This is the only call that starts the countdown; if remainSeconds is already 0 or less,
        // the button is enabled at once.
        updateAgreeButton()
    }

    override fun onShow() {
        // Runs on every show, so the view events are logged each time the popup appears.
        super.onShow()
        //规则页展示
        AnalyticsReporter.logEvent(
            AccountManager.getUserId(),
            host.product.showGoodsId,
            StringCipher.decode(""),
            StringCipher.decode("")
        )
        EventTracker.track(
            host.eventHelper?.eventName ?: "",
            EventTracker.buildEvent(
                activityType = host.eventHelper?.activityType ?: "",
                page = StringCipher.decode(""),
                element = StringCipher.decode(""),
                event = host.product.showGoodsName ?: ""
            )
        )
    }

    /**
     * Each tick lowers the count and calls updateAgreeButton, which posts the next tick while the
     * count is positive: starting at 3, the button shows 3, 2, 1 and is enabled about three
     * seconds later.
     */
    private val countdownTask = Runnable {
        remainSeconds--
        updateAgreeButton()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Removing the task stops the tick chain so it no longer runs against a dismissed popup.
        tvAgree.removeCallbacks(countdownTask)
    }

    private fun bindRuleText() {
        val sdf = SimpleDateFormat(StringCipher.decode(""), Locale.getDefault())
        val start = Calendar.getInstance()
        val startDate = TimeUtils.date2String(start.time, sdf)
        // The free-trial length is read by freeDayType: 2 adds freeDay hours, 3 adds freeDay
        // minutes, and any other value adds days, e.g. freeDay 7 with type 1 puts the end date a
        // week after now.
        when (host.product.freeDayType) {
            2 -> start.add(Calendar.HOUR_OF_DAY, host.product.freeDay) // 按小时
            3 -> start.add(Calendar.MINUTE, host.product.freeDay)      // 按分钟
            else -> start.add(Calendar.DAY_OF_MONTH, host.product.freeDay) //按天
        }
        val endDate = TimeUtils.date2String(start.time, sdf)
        val raw = host.product.commodityAttention ?: ""
        // commodityAttention is used as a format string whose first and second arguments are the
        // start and end dates; a null or empty value leaves the rule text blank.
        tvRule.text = if (raw.isNotEmpty()) String.format(raw, startDate, endDate) else ""

        ivClose.setOnClickListener {
            EventTracker.track(
                host.eventHelper?.eventName ?: "",
                EventTracker.buildEvent(
                    activityType = host.eventHelper?.activityType ?: "",
                    page = StringCipher.decode(""),
                    module = StringCipher.decode(""),
                    element = StringCipher.decode(""),
                    event = host.product.showGoodsName ?: ""
                )
            )
            // The callback is invoked before dismiss, so the caller learns of the close while the
            // popup is still attached.
            resultCallback.call(0)
            dismiss()
        }
        tvAgree.setOnClickListener {
            AnalyticsReporter.logEvent(
                AccountManager.getUserId(),
                host.product.showGoodsId,
                StringCipher.decode(""),
                StringCipher.decode("")
            )
            EventTracker.track(
                host.eventHelper?.eventName ?: "",
                EventTracker.buildEvent(
                    activityType = host.eventHelper?.activityType ?: "",
                    page = StringCipher.decode(""),
                    module = StringCipher.decode(""),
                    element = StringCipher.decode(""),
                    event = host.product.showGoodsName ?: ""
                )
            )
            // The agree result can only be sent once the countdown has enabled the button.
            resultCallback.call(1)
            dismiss()
        }
    }

    private fun updateAgreeButton() {
        if (remainSeconds > 0) {
            tvAgree.text = StringCipher.decode("") + remainSeconds + StringCipher.decode("")
            // Each call while counting schedules exactly one further tick, which keeps one chain
            // running.
            tvAgree.postDelayed(countdownTask, 1000L)
            tvAgree.setEnabled(false)
        } else {
            tvAgree.text = StringCipher.decode("")
            tvAgree.setEnabled(true)
        }
    }
}
