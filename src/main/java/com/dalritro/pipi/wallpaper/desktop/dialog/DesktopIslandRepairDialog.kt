/*
 * A bottom popup that walks the user through granting two permissions: drawing over other apps,
 * and the accessibility service that DecorateManager checks and opens settings for. onCreate
 * reports one tracking event that reflects which permissions are already granted, attaches a
 * lifecycle observer to the host activity and wires the two buttons. Each time the activity
 * reaches ON_START, for example on returning from a system settings screen, the observer restyles
 * both buttons from the live permission state. The observer is added in onCreate and removed in
 * onDetachedFromWindow, and those two calls must stay paired.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_desktop_island_repair.view.*
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.FullScreenAdLifecycle
import unnamed.StringCipher.decrypt

/**
 * What：灵动岛适配弹窗（底部弹出样式）
 */
class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
) : BaseBottomPopupView(mContext) {
    /**
     * Lifecycle addObserver brings a new observer up to the owner's current state. If the activity
     * is already started, onStart therefore runs right away when onCreate adds this observer, and
     * then again after every later return to the foreground.
     */
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            // 检查权限
            updateAccessibleStatus()
            updateFloatStatus()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_repair
    }

    override fun onCreate() {
        requestAd()
        mContext.lifecycle.addObserver(observer)
        setClickListeners()
    }

    private fun setClickListeners() {
        // 开启桌面悬浮窗权限
        tvFloat.setOnClickListener {
            loadAd(decrypt(""))
            // When the permission is already granted, the click only reports the event.
            if (!canDrawOverlays()) {
                // This flag is set just before the app leaves for the system permission screen.
                FullScreenAdLifecycle.enableSkipNextAd()
                PermissionUtils
                    .requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                        // Left empty because the button is refreshed by the ON_START observer when
                        // the activity comes back.
                        override fun onGranted() {
                        }

                        override fun onDenied() {
                            ToastUtils.showShort(decrypt(""))
                        }
                    })
            }
        }
        // 开启辅助服务
        tvAccessible.setOnClickListener {

            loadAd(decrypt(""))
            // The check runs at click time, so a service enabled since the last refresh does not
            // reopen settings.
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
                FullScreenAdLifecycle.enableSkipNextAd()
                DecorateManager.openSettings(mContext)
            }
        }
    }

    /**
     * Returns true when the overlay permission is granted. The granted state uses the bbbbbb-named
     * drawable and makes the button unclickable. The missing state uses the 28d4cf-named drawable
     * and keeps the button clickable.
     */
    private fun updateFloatStatus(): Boolean {
        return if (canDrawOverlays()) {
            tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvFloat.setTextColor(android.graphics.Color.parseColor(decrypt("")))
            tvFloat.text = decrypt("")
            tvFloat.isClickable = false
            true
        } else {
            tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            tvFloat.setTextColor(Color.parseColor(decrypt("")))
            tvFloat.text = decrypt("")
            tvFloat.isClickable = true
            false
        }
    }

    /**
     * 更新适配选项状态
     */
    private fun updateAccessibleStatus(): Boolean {
        // Uses the popup's own context for the check, while the click handler and requestAd pass
        // mContext.
        return if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvAccessible.setTextColor(Color.parseColor(decrypt("")))
            tvAccessible.text = decrypt("")
            tvAccessible.isClickable = false
            true
        } else {
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            tvAccessible.setTextColor(Color.parseColor(decrypt("")))
            tvAccessible.text = decrypt("")
            tvAccessible.isClickable = true
            false
        }
    }

    /**
     * 上报埋点事件
     */
    private fun loadAd(step: String, adClose: String = decrypt(""), reason: String = ""){
        // Sends one tracking event. It combines the caller's step, adClose and reason with the
        // objectState, activityEnter and orderId given to the constructor.
        EventTracker.report(decrypt(""), EventTracker.buildEvent(decrypt(""), decrypt(""), step, adClose, reason, objectState, activityEnter = activityEnter, orderId = orderId))
    }

    /**
     * 按当前权限状态上报埋点
     */
    private fun requestAd(){
        val isAccessibilityEnabled = DecorateManager.isAccessibilityServiceEnabled(mContext)
        val canDrawOverlays = canDrawOverlays()
        // The combined case has to be tested first. If both permissions are granted and
        // canDrawOverlays came first, the overlay-only branch would be reported instead. Only one
        // of the four branches runs per creation.
        if (isAccessibilityEnabled && canDrawOverlays){
            loadAd("", decrypt(""), decrypt(""))
        }
        else if (canDrawOverlays){
            loadAd("", decrypt(""), decrypt(""))
        }
        else if (isAccessibilityEnabled){
            loadAd("", decrypt(""), decrypt(""))
        }
        else{
            loadAd("", decrypt(""), decrypt(""))
        }
    }

    /**
     * 检查是否开启了桌面悬浮窗权限
     */
    private fun canDrawOverlays(): Boolean {
        // Below API 23 (M), the overlay permission has no runtime grant, so it is treated as
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    override fun onDetachedFromWindow() {
        // Removing the observer before detaching stops later ON_START events from restyling views
        // of a dismissed popup.
        mContext.lifecycle.removeObserver(observer)
        super.onDetachedFromWindow()
    }
}
