/*
 * Shows a full-width centered popup for a red package. It records a tracking event on creation,
 * fills the amount and description from redPackage, and switches from a closed look to an opened
 * look when the open animation view is tapped. The closeOnDismiss flag is shared by the click
 * handlers and onDismiss, and it decides whether a dismissal reports back through
 * callback.close(). The use button clears the flag before dismissing, so that path skips the
 * callback. The close button and any other dismissal leave it true.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.EventTracker
import unnamed.StringCipher

class RedPackageDialog(
    context: Context,
    var callback: RedPackageCallback? = null,
    var redPackage: RedPackage?
) : BaseCenterPopupView(context) {

    var mContext: Context = context
    /**
     * True by default, so a dismissal calls callback.close(). Only the use button, or
     * setCall2CloseDialog(false), turns that off.
     */
    private var closeOnDismiss: Boolean = true


    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_red_package
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                action = StringCipher.decrypt("")
            )
        )
        // If redPackage or its field is null, the text is left blank instead of showing a null
        // value.
        findViewById<TextView>(R.id.tvPrice).text = redPackage?.amount ?: ""
        findViewById<TextView>(R.id.tvHint).text = redPackage?.redPackageDes ?: ""

        findViewById<LottieAnimationView>(R.id.imgOpen).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            // The dialog stays open; only the visible views change.
            showOpenedState()
        }

        findViewById<LottieAnimationView>(R.id.tvUse).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            // This must be set before dismiss() so that onDismiss reads false and skips
            // callback.close().
            closeOnDismiss = false
            this.dismiss()
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            this.dismiss()
        }
    }

    /**
     * Hides the closed-state title, the open button and the hint, then reveals the opened title,
     * the price row and the use button, and swaps the root background. It only changes visibility,
     * so the texts set in onCreate stay as they were.
     */
    private fun showOpenedState() {
        findViewById<ImageView>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgOpen).visibility = View.GONE
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE
        findViewById<TextView>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.tvUse).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlRootView).setBackgroundResource(R.mipmap.open_state_red_package)
    }

    override fun onDismiss() {
        super.onDismiss()
        // callback is optional; when it is null, the dismissal just ends.
        if (closeOnDismiss) callback?.close()
    }

    fun getCall2CloseDialog(): Boolean {
        return closeOnDismiss
    }

    fun setCall2CloseDialog(closeDialog: Boolean) {
        closeOnDismiss = closeDialog
    }

    /**
     * Both width limits return the full screen width, so the popup spans edge to edge.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    interface RedPackageCallback {
        fun onConfirm()
        fun onCancel()
        fun close()
    }
}
