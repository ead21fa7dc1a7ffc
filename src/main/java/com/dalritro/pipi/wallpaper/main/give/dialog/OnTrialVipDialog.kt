/*
 * Shows a centered trial-VIP popup that pulses its button, labels it from the pay page id, and
 * opens the VIP page when tapped. The popup registers with EventBus when it is attached and
 * unregisters on dismiss. A sticky VipEvent sets closeState to 1 and dismisses, so closeCall
 * receives 1 after that event and 0 after any other close. Clicks on the close icon and the
 * button, and detachment, each report an analytics event.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import kotlinx.android.synthetic.main.dialog_on_trial_vip.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.VipEvent
import unnamed.VipRouter

//试用会员弹窗
class OnTrialVipDialog(var mContext: Context, var closeCall: (Int) -> Unit) : BaseCenterPopupView(mContext) {
    override fun onCreate() {
        super.onCreate()
        clOnTrialVip.startPulse()


        val payPageId = PayManager.getPayPageId()
        // A null or empty pay page id falls back to a fixed label.
        tvOnTrialVip.text = if (TextUtils.isEmpty(payPageId)) {
            StringCipher.decrypt("")
        } else {
            payPageId
        }
        imgClose.setOnClickListener {
            EventTracker.report(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                )
            )
            dismiss()
        }

        clOnTrialVip.setOnClickListener {
            EventTracker.report(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                )
            )
            // The popup stays open during navigation; it closes later through the close icon or a
            // VipEvent.
            VipRouter.navigate(mContext, EventHelper().apply {
                fromPage = StringCipher.decrypt("")
            })
        }
    }

    /**
     * Passed to closeCall on dismiss: 0 by default, 1 once a VipEvent arrives.
     */
    var closeState = 0

    override fun onDismiss() {
        super.onDismiss()
        // Pairs with the register in onAttachedToWindow so the dialog stops receiving VipEvents
        // once dismissed.
        EventBus.getDefault().unregister(this)
        closeCall.invoke(closeState)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_on_trial_vip
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because the subscription is sticky, a VipEvent posted before attachment is delivered
        // here at once and closes the popup immediately.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: VipEvent) {
        closeState = 1
        dismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reported on every detach, whichever way the popup was closed.
        EventTracker.report(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                leaveDetail = StringCipher.decrypt("")
            )
        )
    }
}
