/*
 * Shows a centered popup that asks the user to allow a floating window, with a close button and an
 * open button. Tracking events on show and on each button are recorded only when sceneType is 0,
 * so the default of -1 skips all of them. The open button dismisses the popup, plays the FLOAT
 * voice hint and then calls callback.onConfirm(). The close button only dismisses.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.EventTracker
import unnamed.StringCipher

class RequestFloatPermissionDialog(
    context: Context,
    var callback: RequestFloatPermissionCallback? = null,
    var sceneType: Int = -1
) : BaseCenterPopupView(context) {

    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.layout_request_float_permission_dialog
    }

    override fun onCreate() {
        super.onCreate()
        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if (sceneType == 0) {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                    )
                )
            }
            this.dismiss()
        }
        popupImplView.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            if (sceneType == 0) {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                    )
                )
            }
            // dismiss() is requested first, and the voice hint and onConfirm follow in the same
            // click. If callback is null, only the hint plays.
            this.dismiss()
            VoiceHintHelper.playHint(context, VoiceHintHelper.SceneType.FLOAT)
            callback?.onConfirm()
        }
    }

    /**
     * Recording the event here rather than in onCreate ties it to the popup being shown.
     */
    override fun onShow() {
        super.onShow()
        if (sceneType == 0) {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    action = StringCipher.decrypt("")
                )
            )
        }

    }

    /**
     * Its single method is called only from the open button, after the voice hint.
     */
    interface RequestFloatPermissionCallback {
        fun onConfirm()
    }
}
