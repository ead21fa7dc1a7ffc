/*
 * A centered pay-consent popup whose agree button stays disabled during a once-per-second
 * countdown. The countdown starts from the ad config's alipayRemainTime, or from 3 when no config
 * is loaded. updateAgreeButton repaints the button and reposts countdownRunnable on the button's
 * view until the count reaches zero, and onDismiss removes any pending post. Agree tracks an
 * event, dismisses and passes 1 to callback, and cancel tracks and dismisses. The two other agree
 * options launch an intent built from JSON text with a session tag and leave the popup open.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.EventTracker
import unnamed.IntentExtras
import unnamed.StringDecoder
import unnamed.UserSessionManager

class MakeSureAgree4PayDialog(
    context: Context,
    var callback: (Int) -> Unit
) : BaseCenterPopupView(context) {

    /**
     * Seconds left before agree is enabled; a value of 0 or less enables the button as soon as the
     * popup is created.
     */
    private var remainTime = AdManager.adConfig?.alipayRemainTime ?: 3
    /**
     * Held as a single instance so that removeCallbacks in onDismiss matches the exact runnable
     * that was posted.
     */
    private val countdownRunnable = Runnable { onCountdownTick() }

    override fun getImplLayoutId(): Int = R.layout.dialog_make_sure_agree_for_pay_dialog

    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        startCountdown()
        bindClicks()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decrypt(""),
            EventTracker.buildEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, StringDecoder.decrypt(""))
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Without this, a pending tick could still fire after the popup has closed and update its
        // views.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownRunnable)
    }

    private fun bindClicks() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClick() }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener { onAgreeClick() }
        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener { onAgreeVipClick() }
        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener { onAgreeAutoClick() }
    }

    private fun onCountdownTick() {
        // The count drops before the repaint, so starting from 3 the button shows 3, then 2, then
        // 1, one second apart, and is enabled on the third tick.
        remainTime -= 1
        updateAgreeButton()
    }

    private fun onAgreeClick() {
        EventTracker.track(
            StringDecoder.decrypt(""),
            EventTracker.buildEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        )
        dismiss()
        // Dismisses before invoking the callback, and 1 is the only value this popup ever passes
        // to it.
        callback.invoke(1)
    }

    private fun onAgreeVipClick() {
        val source = StringDecoder.decrypt("")
        val sourceTag = UserSessionManager.instance.buildTrackingTag()
        IntentExtras.launchFromJson(context, StringDecoder.decrypt("") + sourceTag + StringDecoder.decrypt("") + source + StringDecoder.decrypt(""))
    }

    private fun onAgreeAutoClick() {
        val source = StringDecoder.decrypt("")
        val sourceTag = UserSessionManager.instance.buildSourceTag()
        IntentExtras.launchFromJson(context, StringDecoder.decrypt("") + sourceTag + StringDecoder.decrypt("") + source + StringDecoder.decrypt(""))
    }

    private fun onCancelClick() {
        EventTracker.track(
            StringDecoder.decrypt(""),
            EventTracker.buildEvent(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""))
        )
        dismiss()
    }

    private fun startCountdown() = updateAgreeButton()

    // Keeps the agree button disabled and ticking once per second until the remaining time runs out
    private fun updateAgreeButton() {
        if (remainTime > 0) {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decrypt("") + remainTime + StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownRunnable, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decrypt("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

}
