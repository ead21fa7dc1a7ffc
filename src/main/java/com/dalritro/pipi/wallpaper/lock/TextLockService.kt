/*
 * Runs the lock overlay from a bound service. Callers use TextLockBinder to add or remove one
 * full-screen window, and the TextLockerView inside it removes the window again after a correct
 * unlock or shows a hint after a wrong one. The binder's lockView is the only state, and it is
 * non-null while the window is added. onDestroy removes the window so that it does not outlive the
 * service.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView

/**
 * Draws the text lock over the app that came to the front: a full-screen overlay window with the text cells,
 * which lets the app through when the saved pattern is drawn, and stays on a wrong one.
 */
class TextLockService : Service() {

    private val binder = TextLockBinder()

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        // Takes the overlay down before the service goes away; hideLock does nothing when no
        // window is shown.
        binder.hideLock()
        super.onDestroy()
    }

    inner class TextLockBinder : Binder() {
        private var lockView: View? = null

        /**
         * Looked up anew from the outer service on each use.
         */
        private val windowManager: WindowManager
            get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val isShowing: Boolean
            get() = lockView != null

        /** Adds the lock window, unless it is already shown. */
        fun showLock() {
            if (lockView != null) return
            val view = LayoutInflater.from(this@TextLockService).inflate(R.layout.layout_text_lock_overlay, null)
            val hint = view.findViewById<TextView>(R.id.tvLockHint)
            view.findViewById<TextLockerView>(R.id.textLockView).apply {
                setViewMode(LockViewMode.UNLOCK)
                setLockViewStateChangeListener { state ->
                    when (state) {
                        LockViewState.UNLOCK_SUCCESS -> {
                            hideLock()
                        }
                        LockViewState.ERROR_UNLOCK -> hint.setText(R.string.text_lock_wrong_pattern)
                        else -> {}
                    }
                }
            }
            // lockView is set only after addView returns, so a failed add leaves the binder
            // showing nothing.
            windowManager.addView(view, layoutParams())
            lockView = view
        }

        /** Removes the lock window. */
        fun hideLock() {
            lockView?.let { windowManager.removeView(it) }
            lockView = null
        }

        /**
         * Without FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCH_MODAL, the window takes focus and every
         * touch, so the app beneath cannot be used while it shows. TYPE_APPLICATION_OVERLAY is the
         * overlay type from API 26 on.
         */
        private fun layoutParams() = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            }
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
            format = PixelFormat.RGBA_8888
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
    }
}
