/*
 * Shows a bottom popup that asks for two permissions, drawing over other apps and an enabled
 * accessibility service, before a caller-supplied action runs. Each permission has a button that
 * opens the matching system screen only while it is missing, plus a guide link. An observer on the
 * host activity's lifecycle repaints both buttons on every ON_START, so they follow what the user
 * changed in settings. The next button runs the listener and closes the popup only once both are
 * granted. Analytics events carrying the title, subtitle and hint are sent on creation, on taps
 * and on destroy.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.FullScreenAdLifecycle
import unnamed.StringCipher
import unnamed.WidgetGuideHelper

/**
 * 桌面小组件权限申请弹窗
 */
class DesktopIslandPermissionDialog(
    activity: AppCompatActivity,
    private val title: String = "",
    private val subtitle: String = "",
    private val hint: String = "",
    val listener: () -> Unit
) : BaseBottomPopupView(activity) {

    var mContext = activity



    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_permission
    }

    /**
     * Registered on the activity, because returning from a system settings screen restarts it.
     * Adding it while the activity is already started also delivers ON_START at once, which sets
     * the initial button state.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshAccessibleButton()
            refreshFloatButton()
        }
    }

    override fun onCreate() {
        reportEvent("", StringCipher.decrypt(""))
        mContext.lifecycle.addObserver(lifecycleObserver)
        initViews()
    }

    /**
     * The final permission state is reported before the observer is removed. Removing it stops
     * later activity restarts from touching this popup's views.
     */
    override fun onDestroy() {
        refreshPermissionTip()
        mContext.lifecycle.removeObserver(lifecycleObserver)
        super.onDestroy()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            reportEvent(StringCipher.decrypt(""))
            // The request only starts when the permission is missing; otherwise the tap just
            // records the event. A denial shows a toast, and a grant needs no handling here
            // because ON_START repaints the button.
            if (!canDrawOverlays()) {
                FullScreenAdLifecycle.enableSkipNextAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {}
                    override fun onDenied() {
                        ToastUtils.showShort(StringCipher.decrypt(""))
                    }
                })
            }
        }

        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            reportEvent(StringCipher.decrypt(""))
            // Settings open only while the service is off. There is no result callback, so the
            // change is picked up by the ON_START refresh when the user comes back.
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
                FullScreenAdLifecycle.enableSkipNextAd()
                DecorateManager.openSettings(mContext)
            }
        }

        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener {
            WidgetGuideHelper.showFloatGuide(context)
        }
        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener {
            WidgetGuideHelper.showAccessibilityGuide(context)
        }

        findViewById<TextView>(R.id.next).setOnClickListener {
            reportEvent(StringCipher.decrypt(""))
            // Both checks are re-read at tap time rather than taken from the button state. The
            // listener runs before dismiss, so it fires before onDestroy reports the final state.
            if (DecorateManager.isAccessibilityServiceEnabled(mContext) && canDrawOverlays()) {
                listener.invoke()
                dismiss()
            } else {
                ToastUtils.showShort(StringCipher.decrypt(""))
            }
        }
    }

    /**
     * 悬浮窗权限检测
     *
     * - Android 6.0 以下版本：始终返回 true
     * - Android 6.0 及以上版本：通过 PermissionUtils 判断当前是否已授予悬浮窗权限
     *
     * @return true 表示具备悬浮窗权限，false 表示未授权
     */
    private fun canDrawOverlays(): Boolean {
        // Android 6.0 以下版本默认允许（无需申请权限）
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true
        }

        // 通过 PermissionUtils 判断权限状态（Android 6.0+）
        return PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Every event carries the constructor's hint, title and subtitle. The suffix has a default,
     * and toast stays empty unless given, which only refreshPermissionTip does.
     */
    private fun reportEvent(clickType: String, suffix: String = StringCipher.decrypt(""), toast: String = "") {
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                clickType,
                suffix,
                toast,
                hint,
                title = title,
                subtitle = subtitle,
            )
        )
    }

    private fun refreshPermissionTip() {
        val isA = DecorateManager.isAccessibilityServiceEnabled(mContext)
        val isF = canDrawOverlays()
        val isAF = isA && isF


        // Four exclusive states: both granted, overlay only, accessibility only, or neither. For
        // example, accessibility on and overlay off makes isAF and isF false, so the isA branch
        // reports.
        if (isAF) {
            reportEvent(StringCipher.decrypt(""), toast = StringCipher.decrypt(""))
        } else if (isF) {
            reportEvent(StringCipher.decrypt(""), toast = StringCipher.decrypt(""))
        } else if (isA) {
            reportEvent(StringCipher.decrypt(""), toast = StringCipher.decrypt(""))
        } else {
            reportEvent(StringCipher.decrypt(""), toast = StringCipher.decrypt(""))
        }
    }

    /**
     * Greys out the button and makes it unclickable while the service is enabled, and otherwise
     * restores the accent style. The Boolean result is ignored by the observer.
     */
    private fun refreshAccessibleButton(): Boolean {
        if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            findViewById<TextView>(R.id.tvAccessible).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
                setTextColor(Color.parseColor(StringCipher.decrypt("")))
                text = StringCipher.decrypt("")
                // Clearing clickable after setOnClickListener blocks taps but keeps the listener,
                // so a later refresh can enable it again.
                isClickable = false
            }
            return true
        } else {
            findViewById<TextView>(R.id.tvAccessible).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
                setTextColor(Color.parseColor(StringCipher.decrypt("")))
                text = StringCipher.decrypt("")
                isClickable = true
            }
            return false
        }
    }

    /**
     * Follows the same styling rules as the accessibility button, driven by canDrawOverlays.
     */
    private fun refreshFloatButton(): Boolean {
        if (canDrawOverlays()) {
            findViewById<TextView>(R.id.tvFloat).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
                setTextColor(Color.parseColor(StringCipher.decrypt("")))
                text = StringCipher.decrypt("")
                isClickable = false
            }
            return true
        } else {
            findViewById<TextView>(R.id.tvFloat).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
                setTextColor(Color.parseColor(StringCipher.decrypt("")))
                text = StringCipher.decrypt("")
                isClickable = true
            }
            return false
        }
    }
}
