/*
 * Shows a bottom popup that walks the user through two prerequisites, a vendor settings step on
 * Android 12 and above and the draw-over-other-apps permission. While the host AppCompatActivity
 * is started, a lifecycle observer restyles both rows, so coming back from a settings screen
 * updates them. Showing, tapping and dismissing each send an analytics event through
 * showNotification, carrying the constructor's title, subtitle and hint. The confirm button passes
 * 0 to the callback and closes the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.Callback2
import unnamed.DeviceSettingsHelper
import unnamed.EventTracker
import unnamed.FullScreenAdLifecycle
import unnamed.StringCipher
import unnamed.WidgetGuideHelper

@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,
    private val title: String = "",
    private val subtitle: String = "",
    private val hint: String = "",
    private val callback: Callback2<Int>
) : BaseBottomPopupView(context) {

    /**
     * Added in onCreate and removed in onDismiss. On every ON_START of the host it re-reads both
     * states, including the catch-up ON_START that Lifecycle delivers when the observer is added
     * to an already started activity.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshBluetoothStatus()
            refreshWindowStatus()
        }
    }

    /**
     * Below Android 12 the settings step counts as done: its button gets the granted style, its
     * click does nothing and the guide link is hidden.
     */
    private val isBelowS: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    override fun getImplLayoutId(): Int = R.layout.dialog_airpods_permission


    override fun onCreate() {
        super.onCreate()
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.addObserver(lifecycleObserver)
        }
        val close = findViewById<ImageView>(R.id.close)
        close.setOnClickListener { dismiss() }

        val tvBluetoothOpen = findViewById<TextView>(R.id.tvBluetoothOpen)
        tvBluetoothOpen.setOnClickListener {
            if (isBelowS)return@setOnClickListener
            showNotification(
                text = StringCipher.decode(""),
                extra = StringCipher.decode(""),
                status = if (canDrawOverlays()) StringCipher.decode("") else ""
            )
            // Opens the vendor settings with request code 200; this row is refreshed by the
            // ON_START observer when the activity starts again.
            DeviceSettingsHelper.startVendorSettingsForResult(context, 200)
        }

        val tvWindowOpen = findViewById<TextView>(R.id.tvWindowOpen)
        tvWindowOpen.setOnClickListener {
            if (canDrawOverlays()) return@setOnClickListener
            // Reached only when overlays are not yet allowed, so the status argument always
            // evaluates to the empty string here.
            showNotification(
                text = StringCipher.decode(""),
                extra = StringCipher.decode(""),
                status = if (canDrawOverlays()) StringCipher.decode("") else ""
            )
            FullScreenAdLifecycle.enableSkipNextAd()
            PermissionUtils.requestDrawOverlays(object :
                PermissionUtils.SimpleCallback {
                // Empty on grant: the ON_START refresh, not this callback, reveals the confirm
                // button.
                override fun onGranted() {
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringCipher.decode(""))
                }
            })
        }

        val bluetoothGuide = findViewById<TextView>(R.id.tvBluetoothGuide)
        bluetoothGuide.setOnClickListener {
            WidgetGuideHelper.showGuide(context)
        }

        val abSetting = findViewById<AddWidgetButton>(R.id.abSetting)
        abSetting.setOnClickListener {
            // The button is hidden until overlays are allowed, and the click checks again, so a
            // tap does nothing if the permission has since been revoked.
            if (canDrawOverlays()){
                callback.call(0)
                dismiss()
            }
        }
    }

    override fun onShow() {
        super.onShow()
        showNotification(text = "",
            behavior = StringCipher.decode(""),
            extra = StringCipher.decode(""),
            status = if(canDrawOverlays()) StringCipher.decode("") else "")
    }

    override fun onDismiss() {
        // The observer is removed before super.onDismiss, so no refresh runs against the closed
        // popup; the closing event is sent last.
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.removeObserver(lifecycleObserver)
        }
        super.onDismiss()
        showNotification(
            text = StringCipher.decode(""),
            behavior = StringCipher.decode(""),
            extra = StringCipher.decode(""),
            status = if(canDrawOverlays()) StringCipher.decode("") else ""
        )
    }

    private fun refreshBluetoothStatus() {
        val belowS = isBelowS
        val btn = findViewById<TextView>(R.id.tvBluetoothOpen)
        // Passes isBelowS as the granted flag. On Android 11 the button gets the granted style and
        // the guide is GONE; on 12 and above it always gets the ungranted style.
        applyStatusStyle(belowS, btn)
        val bluetoothGuide = findViewById<TextView>(R.id.tvBluetoothGuide)
        bluetoothGuide.visibility = if (belowS) View.GONE else View.VISIBLE
    }

    private fun refreshWindowStatus() {
        val granted = canDrawOverlays()
        val btn = findViewById<TextView>(R.id.tvWindowOpen)
        applyStatusStyle(granted, btn)
        val abSetting = findViewById<AddWidgetButton>(R.id.abSetting)
        // Confirm button visibility follows the overlay permission: granted shows abSetting,
        // denied hides it.
        abSetting.visibility = if (granted) View.VISIBLE else View.GONE
    }

    private fun applyStatusStyle(
        granted: Boolean,
        target: TextView
    ) {
        // Granted means white text with no background. Otherwise the row uses bg_white_c14 and a
        // colour parsed from a decoded string; parseColor throws IllegalArgumentException if that
        // string is not a valid colour.
        if (granted) {
            target.text = StringCipher.decode("")
            target.background = null
            target.setTextColor(Color.WHITE)
        } else {
            target.text = StringCipher.decode("")
            target.setBackgroundResource(R.drawable.bg_white_c14)
            target.setTextColor(Color.parseColor(StringCipher.decode("")))
        }
    }

    private fun canDrawOverlays(): Boolean {
        // Before Android 6 overlays need no runtime grant, so the permission counts as held.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PermissionUtils.isGrantedDrawOverlays() else true
    }

    /**
     * Sends one analytics event through EventTracker.track. behavior and label fall back to
     * decoded defaults, and extra and status default to empty. title, subtitle and hint always
     * fill dialogTitle, source and dialogContent.
     */
    private fun showNotification(
        text: String,
        behavior: String = StringCipher.decode(""),
        extra: String = "",
        status: String = "",
        label: String = StringCipher.decode("")
    ) {
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(
                action = StringCipher.decode(""),
                item = label,
                dialogTextGroup = text,
                confirmBehavior = behavior,
                btnText = extra,
                dialogContent = hint,
                dialogTitle = title,
                from = status,
                source = subtitle
            )
        )
    }
}
