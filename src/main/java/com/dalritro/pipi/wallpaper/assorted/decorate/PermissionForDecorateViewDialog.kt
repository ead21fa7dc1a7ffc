/*
 * Bottom popup that walks the user through enabling the accessibility service and overlay drawing,
 * showing each permission's state and invoking listener once both hold. onCreate wires the four
 * buttons to companion handlers, each of which receives this dialog. The two permission handlers
 * open the system grant flow while their permission is missing. On the lifecycle's ON_START event
 * both rows are redrawn from the live grant state. onDismiss rechecks AssortedDecorate.canDecorate
 * and calls listener only when both grants hold, so closing early never triggers it.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

import unnamed.DecorateManager
import unnamed.FullScreenAdLifecycle
import unnamed.StringCipher

/**
 * 装扮所需的无障碍与悬浮窗权限申请
 * */
class PermissionForDecorateViewDialog(activity: Activity, val listener: () -> Unit) :
    BaseBottomPopupView(activity) {

    /**
     * Activity used by the companion handlers to start activities and to run the permission
     * checks.
     */
    var mContext: Activity = activity

    /**
     * Runs on ON_START, so returning from a settings screen opened by a handler redraws both rows
     * with the current grants.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        updateAccessibleStatus()
        updateFloatStatus()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_decorate_view
    }

    override fun onCreate() {
        // The handlers are companion functions that take this dialog, so the listeners keep no
        // state of their own.
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClick(this, it) }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibleClick(this, it) }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { openCourse(this, it) }
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(this, it) }
    }

    /**
     * Restyles the accessibility row from the live service state and returns whether it is
     * enabled. When granted, the row gets a white card, a dark icon and a grant badge. Otherwise
     * it gets a blue card, a prompt naming the app and an active button.
     */
    private fun updateAccessibleStatus(): Boolean {
        if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv22).text = StringCipher.decode("")
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            // An unclickable button no longer reaches its handler, so once both rows are granted
            // only the close button dismisses.
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            return true
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringCipher.decode("")))
            // Spans are built in order: text, then the app name with its own foreground colour,
            // then more text. setForegroundColor styles the segment appended just before it.
            findViewById<TextView>(R.id.tv22).text = SpanUtils.with(findViewById<TextView>(R.id.tv22))
                .append(StringCipher.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringCipher.decode("")))
                .append(StringCipher.decode(""))
                .create()
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = StringCipher.decode("")
            // Re-enables the button when the service is off again, for example after being revoked
            // between refreshes.
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            return false
        }
    }

    /**
     * Same layout logic as updateAccessibleStatus, but for the overlay row, keyed on
     * canDrawOverlays.
     */
    private fun updateFloatStatus(): Boolean {
        if (canDrawOverlays) {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv32).text = StringCipher.decode("")
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            return true
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringCipher.decode("")))
            findViewById<TextView>(R.id.tv32).text = SpanUtils.with(findViewById<TextView>(R.id.tv32))
                .append(StringCipher.decode(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringCipher.decode("")))
                .append(StringCipher.decode(""))
                .create()
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = StringCipher.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            return false
        }
    }

    /**
     * Same rule as the check in AssortedDecorate: pre-M devices count as granted.
     */
    private val canDrawOverlays: Boolean
        get() = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PermissionUtils.isGrantedDrawOverlays())

    override fun onDismiss() {
        // The base dismissal runs first. Every dismissal path, including the close button, fires
        // listener when both grants hold at that moment.
        super.onDismiss()
        //两项权限均已开启时，关闭弹窗后回调
        if (AssortedDecorate.canDecorate(mContext)) {
            listener()
        }
    }

    companion object {

        private fun openCourse(dialog: PermissionForDecorateViewDialog,view: View) {
            // Opens the tutorial activity on top of the app; the popup stays open underneath.
            dialog.mContext.startActivity(Intent(dialog.mContext, Course4DecorateAct::class.java))
        }


        private fun onFloatClick(dialog: PermissionForDecorateViewDialog,view: View) {
            // With overlays missing, this starts the system request. Otherwise it dismisses only
            // if accessibility is also on, and does nothing when only overlays are granted.
            if (!dialog.canDrawOverlays) {

                // Called right before the app is left for the system overlay screen.
                FullScreenAdLifecycle.enableSkipNextAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Nothing is needed here, because the row is redrawn by the ON_START refresh
                    // on return.
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        // A denial only shows a short toast, and the row keeps its prompt state.
                        ToastUtils.showShort(StringCipher.decode(""))
                    }
                })
            } else if (AssortedDecorate.canDecorate(dialog.mContext)) {
                dialog.dismiss()
            }
        }

        private fun onAccessibleClick(dialog: PermissionForDecorateViewDialog,view: View) {
            // Mirrors onFloatClick for the accessibility service, opening DecorateManager's
            // settings screen instead of a permission request.
            if (!DecorateManager.isAccessibilityServiceEnabled(dialog.mContext)) {
                FullScreenAdLifecycle.enableSkipNextAd()
                DecorateManager.openSettings(dialog.mContext)
            } else if (AssortedDecorate.canDecorate(dialog.mContext)) {
                dialog.dismiss()
            }
        }


        private fun onCloseClick(dialog: PermissionForDecorateViewDialog,view: View) {
            // Dismissing here still goes through onDismiss, so listener fires if both grants
            // already hold.
            dialog.dismiss()
        }
    }

}
