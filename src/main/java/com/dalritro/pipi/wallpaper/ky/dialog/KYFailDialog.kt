/*
 * Centered popup over an Activity that inflates dialog_ky_fail, where the close icon and the
 * confirm text both simply dismiss it. Its width is capped at screen width minus 80dp. Every
 * dismissal, whichever control triggered it, ends in closeCallback.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class KYFailDialog(activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {


    override fun getImplLayoutId(): Int = R.layout.dialog_ky_fail

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        // Example: a 1080px-wide screen at density 3 turns 80dp into 240px, so the cap is 840px,
        // leaving about 40dp on each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismiss handling, so the caller hears about every close path through
        // this single hook.
        closeCallback.invoke()
    }
}
