/*
 * Shows a full-screen guide popup with one confirm image and reports to its caller whether the
 * user confirmed it. A tap on the background only dismisses. A tap on the image records an event,
 * sets closeState to 1, calls onConfirmed and then dismisses. onShow records a display event.
 * onDismiss records an extra event only when the user did not confirm, then passes closeState to
 * onStateChanged.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

class GuideSetChargeAnimDialog(
    var mContext: Context,
    var callback: ChargeAnimCallback? = null
) : BaseFullScreenPopupView(mContext) {

    /**
     * onConfirmed fires only from the image tap, before the popup closes; onStateChanged fires
     * from onDismiss with 0 or 1.
     */
    interface ChargeAnimCallback {
        fun onConfirmed()
        fun onStateChanged(state: Int)
    }

    override fun getImplLayoutId() = R.layout.guide_set_charge_anim
    
    // 1 once the charge button was tapped, 0 otherwise
    var closeState = 0
    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener { dismiss() }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            EventTracker.track(
                StringDecoder.decrypt(""),
                EventTracker.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
            // Set before dismiss() so that onDismiss sees 1, skips the not-confirmed event and
            // reports 1.
            closeState = 1
            callback?.onConfirmed()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decrypt(""),
            EventTracker.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                actionType = StringDecoder.decrypt("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        if (closeState != 1) {
            EventTracker.track(
                StringDecoder.decrypt(""),
                EventTracker.buildParams(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
        }
        // Called after the optional event, on every dismissal, whichever way the popup was closed.
        callback?.onStateChanged(closeState)
    }
}
