/*
 * Shows a centered popup offering a VIP product with its prices, a close button, a pulsing open
 * button and a countdown. The close and open buttons each log a tracking event, then call the
 * matching constructor callback and dismiss the popup. The countdown runs on a Timer thread, but
 * each tick posts to the main thread before touching startTimeLong and the timer view. onDismiss
 * cancels that timer.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.dialog_retain_vip_layout.view.*
import unnamed.EventTracker
import unnamed.StringDecoder

class RetainVipDialog(
    context: Context,
    bean: VipProductBean,
    onClose: () -> Unit,
    onOpen: (VipProductBean) -> Unit
) : BaseCenterPopupView(context) {

    var mContext: Context = context
    var vipProductBean: VipProductBean = bean
    var closeCallback: () -> Unit = onClose
    var openCallback: (VipProductBean) -> Unit = onOpen

    /**
     * Lazy, so the Timer is created on first access, by startTime or onDismiss.
     */
    private val timer: Timer by lazy {
        Timer()
    }

    /**
     * Remaining time in milliseconds: 30 × 60 × 1000 = 1,800,000, lowered by 1000 on each
     * one-second tick.
     */
    var startTimeLong = 30 * 60 * 1000L

    // Counts down once per second on the main thread and hides the timer when it runs out.
    private fun startTime() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnMainThread {
                    if (startTimeLong > 0) {
                        // The view is set before the decrement, so the first tick shows the full
                        // 1,800,000 and about 1800 ticks pass before the view is hidden.
                        ttvTimer.setTime(startTimeLong)
                        startTimeLong -= 1000
                    } else {
                        ttvTimer.visibility = View.GONE
                    }
                }
            }
        }, 0, 1000)
    }

    override fun onCreate() {
        super.onCreate()
        tvPrice.text = vipProductBean.showAmount
        tvOriginPrice.text = StringDecoder.decode("") + vipProductBean.originAmount
        imgClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The close callback runs before dismiss.
            closeCallback.invoke()
            dismiss()
        }
        imgOpen.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Here dismiss runs first, and the open callback then gets the same bean that was
            // shown.
            dismiss()
            openCallback.invoke(vipProductBean)
        }
        imgOpen.startPulse()
        startTime()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops further ticks from posting view updates after the popup is gone.
        timer.cancel()
    }

    override fun onShow() {
        super.onShow()
        // Logs a tracking event each time the popup is shown.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }
}
