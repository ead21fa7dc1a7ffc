/*
 * A bound service that keeps itself in the foreground and, through its binder, puts a full-screen
 * charging view over other apps and takes it down again. Each onBind makes a new ChargeBinder and
 * keeps it, so onDestroy can remove a view that is still attached. The binder holds a two-value
 * state: showCharge logs an event, returns early if a view is already up, and otherwise builds the
 * view with ChargeManager, adds it with overlay layout params that are built once, and starts
 * wallpaper playback. removeChargeView undoes this and puts the state back to idle.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker
import unnamed.StringCipher
import android.os.IBinder

class ChargeAnimServices : Service() {
    var binder: ChargeBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        // Each bind replaces the stored binder, so onDestroy only releases the latest one.
        binder = ChargeBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startForeground(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binder is null if no client ever bound, and then nothing is removed.
        binder?.release()
    }

    inner class ChargeBinder : Binder() {
        var wallPaperBean: WallPaperBean? = null

        //0=空闲 1=显示
        private var state = 0
        /**
         * Non-null only from a successful showCharge until removeChargeView. It is the exact view
         * passed to winManager.addView.
         */
        private var chargeView: ViewGroup? = null

        private val isShowing: Boolean
            get() = state == 1

        fun removeChargeView() {
            chargeView?.visibility = View.GONE
            // removeView runs only when a view exists, so a second call, or a call before showing,
            // only resets the state to 0.
            chargeView?.let { winManager.removeView(it) }
            chargeView = null
            state = 0
        }

        val isIdle: Boolean
            get() = state == 0

        fun release() {
            removeChargeView()
        }

        fun showCharge() {
            try {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        actionType = StringCipher.decrypt("")
                    )
                )
                // Stops a second overlay from being added while one is up.
                if (this.isShowing) {
                    return
                }
                this.state = 1
                chargeView = ChargeManager.createFloatView(applicationContext)
                winManager.addView(this.chargeView, this.wmParams)
                // 播放壁纸
                ChargeManager.playWallPaper(this@ChargeAnimServices.application)
            } catch (e: Exception) {
            }
        }

        private val winManager: WindowManager by lazy {
            // Fetched on first use only. removeChargeView with no view never touches it.
            application.getSystemService(StringCipher.decrypt("")) as WindowManager
        }

        private val wmParams: WindowManager.LayoutParams by lazy {
            val layoutParams = WindowManager.LayoutParams()
            // API 26 (O) and later must use TYPE_APPLICATION_OVERLAY. Older releases fall back to
            // TYPE_PHONE.
            layoutParams.type =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
            // With NOT_FOCUSABLE and NOT_TOUCH_MODAL, keys and outside touches go to whatever is
            // behind. SHOW_WHEN_LOCKED, TURN_SCREEN_ON and KEEP_SCREEN_ON let the view appear over
            // the lock screen and keep it lit.
            layoutParams.flags =
                (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        or WindowManager.LayoutParams.FLAG_FULLSCREEN
                        or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            layoutParams.format = PixelFormat.RGBA_8888
            // Match the device screen's measurement.
            layoutParams.width = ScreenUtils.getScreenWidth()
            // The size is read once, when the lazy params are first built, so a later rotation
            // does not resize the window.
            layoutParams.height = ScreenUtils.getScreenHeight()
            layoutParams.gravity = Gravity.START or Gravity.TOP
            layoutParams.x = 0
            layoutParams.y = 0

            layoutParams
        }

        /**
         * Gives bound clients the service instance behind this binder.
         */
        val service: ChargeAnimServices
            get() = this@ChargeAnimServices
    }
}
