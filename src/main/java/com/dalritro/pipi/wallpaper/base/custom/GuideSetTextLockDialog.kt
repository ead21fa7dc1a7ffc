/*
 * Shows a full-screen guide popup that works like GuideSetChargeAnimDialog but records no events.
 * A tap on the image sets closeState to 1, calls onConfirmed and dismisses. A tap on the
 * background only dismisses. onDismiss always passes closeState to onStateChanged.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetTextLockDialog(
    var mContext: Context,
    var callback: TextLockCallback? = null
) : BaseFullScreenPopupView(mContext) {

    interface TextLockCallback {
        fun onConfirmed()
        fun onStateChanged(state: Int)
    }

    override fun getImplLayoutId() = R.layout.guide_set_text_lock
    
    // 1 once the confirm button was tapped, 0 otherwise
    var closeState = 0
    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // Set before dismiss() so that onDismiss reports 1 instead of 0.
            closeState = 1
            callback?.onConfirmed()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        callback?.onStateChanged(closeState)
    }
}
