/*
 * Shows a centred popup that reports the user's choice through resultCallback and then closes
 * itself. The close icon reports 0 and the open text reports 1.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2

/**
 * 点击授权窗口
 */
@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(context: Context, private val resultCallback: Callback2<Int>) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_location_rationale
    }

    override fun onCreate() {
        super.onCreate()
        // The callback runs before dismiss, so the receiver gets the choice while the popup is
        // still on screen.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            resultCallback.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            resultCallback.call(1)
            dismiss()
        }
    }

}
