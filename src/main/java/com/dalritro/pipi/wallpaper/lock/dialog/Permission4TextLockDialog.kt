/*
 * Bottom popup that walks the user through two grants for the text lock screen: drawing overlays,
 * and an accessibility service checked through DecorateManager. When a button's grant is missing,
 * a tap reports an event, plays a voice hint and hands off to the system request. Because the user
 * leaves the app for that request, an ON_RESUME observer on the host activity repaints both
 * buttons when the user returns. Once both grants are on, it invokes callBack with 200 and
 * dismisses. The observer is added in onCreate and removed in onDismiss, which also reports which
 * grants ended up on.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.FullScreenAdLifecycle
import unnamed.StringDecoder

/**
 * 文字锁屏 权限开启
 **/
class Permission4TextLockDialog(activity: Activity, var callBack: (Int?) -> Unit) :
    BaseBottomPopupView(activity) {
    /**
     * The host activity, used for permission checks, colors, voice hints and lifecycle access.
     */
    var mContext: Activity

    init {
        mContext = activity
    }

    /**
     * Built lazily so that one instance is both added in onCreate and removed in onDismiss;
     * removeObserver would not find a fresh object.
     */
    val observer: LifecycleObserver by lazy {
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // Runs each time the host resumes, for example on return from the overlay or
                // accessibility screen.
                notifyIfAllGranted()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Only an AppCompatActivity host gets the observer, so with any other Activity the dialog
        // never refreshes or closes on resume.
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        }

        // 初次加载时即刷新一次
        updateAdPermissionView()
        // Both return values are ignored here, so grants that are already complete do not fire
        // callBack until the next resume.
        updateFloatPermissionView()

        // 浮窗权限设置
        findViewById<TextView>(R.id.tvFloatPermission).setOnClickListener {
            // A tap on an already-granted button does nothing.
            if (!hasFloatPermission()) {
                EventTracker.report(
                    StringDecoder.decode(""),
                    eventProps = EventTracker.buildEvent(
                        behaviorType = StringDecoder.decode(""),
                        behaviorName = StringDecoder.decode(""),
                        buttonIndex = StringDecoder.decode(""),
                        buttonTxt = StringDecoder.decode("")
                    )
                )
                FullScreenAdLifecycle.enableSkipNextAd()
                VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.FLOAT)
                // The granted callback is empty because the resume observer picks up the change
                // instead.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    // After a denial the button keeps its pending style.
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                })
            }
        }
        // 广告权限设置
        findViewById<TextView>(R.id.tvAdPermission).setOnClickListener {
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
                EventTracker.report(
                    StringDecoder.decode(""),
                    eventProps = EventTracker.buildEvent(
                        behaviorType = StringDecoder.decode(""),
                        behaviorName = StringDecoder.decode(""),
                        buttonIndex = StringDecoder.decode(""),
                        buttonTxt = StringDecoder.decode("")
                    )
                )
                FullScreenAdLifecycle.enableSkipNextAd()
                VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)
                // This grant has no in-app result callback, so the outcome is read back only
                // through the resume observer.
                DecorateManager.openSettings(mContext)
            }
        }
        // 关闭弹窗
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
    }

    private fun hasFloatPermission(): Boolean {
        // Below API 23 overlays need no runtime grant, so they count as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Styles the accessibility button for the granted or pending state and returns that state, so
     * one check drives both the painting and the caller's logic.
     */
    private fun updateAdPermissionView(): Boolean {
        val isAdGranted = DecorateManager.isAccessibilityServiceEnabled(mContext)
        if (isAdGranted) {
            findViewById<TextView>(R.id.tvAdPermission)
                .setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvAdPermission).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvAdPermission)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            findViewById<TextView>(R.id.tvAdPermission)
                .setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvAdPermission).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvAdPermission)
                .setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return isAdGranted
    }

    private fun updateFloatPermissionView(): Boolean {
        val isFloatGranted = hasFloatPermission()
        if (isFloatGranted) {
            findViewById<TextView>(R.id.tvFloatPermission)
                .setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            findViewById<TextView>(R.id.tvFloatPermission).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvFloatPermission)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            findViewById<TextView>(R.id.tvFloatPermission)
                .setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            findViewById<TextView>(R.id.tvFloatPermission).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvFloatPermission)
                .setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return isFloatGranted
    }

    /**
     * Both views are updated into separate vals before the test, so neither repaint is skipped.
     * For example, with the overlay granted and accessibility off, one button is restyled and the
     * dialog stays open.
     */
    private fun notifyIfAllGranted() {
        val isAdGranted = updateAdPermissionView()
        val isFloatGranted = updateFloatPermissionView()
        if (isAdGranted && isFloatGranted) {
            // 两项权限均已开启时回调 200
            callBack.invoke(200)
            // dismiss leads on to onDismiss, which reports the final state and detaches the
            // observer.
            dismiss()
        }
    }

    fun isAllPermissionsGranted(): Boolean {
        return hasFloatPermission() && DecorateManager.isAccessibilityServiceEnabled(
            mContext
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_text_lock
    }

    override fun onShow() {
        super.onShow()
        EventTracker.report(
            StringDecoder.decode(""),
            eventProps = EventTracker.buildEvent(
                behaviorType = StringDecoder.decode(""),
                behaviorName = StringDecoder.decode(""),
                buttonTxt = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Reads both grants again so that the report reflects their state at close.
        val isAdGranted = updateAdPermissionView()
        val isFloatGranted = updateFloatPermissionView()
        // There are four cases, and the first true branch wins, so both-granted never falls into a
        // single-grant branch.
        val props = when {
            isAdGranted && isFloatGranted -> StringDecoder.decode("")
            isAdGranted -> StringDecoder.decode("")
            isFloatGranted -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        EventTracker.report(
            StringDecoder.decode(""),
            eventProps = EventTracker.buildEvent(
                behaviorType = StringDecoder.decode(""),
                behaviorName = StringDecoder.decode(""),
                buttonIndex = StringDecoder.decode(""),
                buttonTxt = StringDecoder.decode(""),
                featureProps = props
            )
        )

        // Detached so that a dismissed dialog no longer reacts when the host resumes later.
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        }
    }
}
