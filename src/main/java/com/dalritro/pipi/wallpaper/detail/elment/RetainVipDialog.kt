/*
 * Shows a centered popup whose close icon and tvLook button each record a tracking event, tell the
 * caller through RetainDialogCallback.onDismissRequest, and then dismiss it. onDismiss records one
 * more event each time the base class reports a dismissal, so a button tap yields two events.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_retain_vip.view.*
import unnamed.EventTracker
import unnamed.StringCipher

class RetainVipDialog(var activity: Activity, var callback: RetainDialogCallback) : BaseCenterPopupView(activity) {


    override fun getImplLayoutId() = R.layout.dialog_retain_vip


    /**
     * dp2px converts 312 dp to pixels for the current screen density, so the width cap scales with
     * the device.
     */
    override fun getMaxWidth() = ConvertUtils.dp2px(312f)

    override fun onCreate() {
        super.onCreate()

        imgClose.setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            // The callback runs before dismiss() is requested, so the caller is told first.
            callback.onDismissRequest()
            this.dismiss()
        }
        // tvLook is looked up in the base class's content view, not through this view's cache
        contentView.tvLook.setOnClickListener {
            EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            callback.onDismissRequest()
            this.dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""), StringCipher.decrypt(""), actionType = StringCipher.decrypt("")))
    }

    interface RetainDialogCallback {

        /**
         * Only the two button handlers call this, not onDismiss, so dismissals that do not go
         * through the buttons never reach it.
         */
        fun onDismissRequest()

    }

}
