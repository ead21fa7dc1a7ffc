/*
 * Shows a full-screen, translucent, looping, silent video in an overlay window for clients bound
 * to this service. startPlayback reads the cached wallpaper from DecorateManager. While no overlay
 * exists, it creates the VideoView and adds it to the WindowManager; on later calls it reuses that
 * view and only swaps the video and opacity. stopPlayback removes the window and clears the field,
 * so the next start adds a fresh one. onDestroy calls stopPlayback so the window does not outlive
 * the service.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.VideoView
import unnamed.DecorateManager

/**
 * Plays the chosen decoration (the saved wallpaper's video, translucent) in an overlay window
 * over the chat app in front; DecorateManager drives it through [DecorateBinder].
 */
class DecorateService : Service() {

    private val binder = DecorateBinder()
    private var overlay: VideoView? = null

    inner class DecorateBinder : Binder() {
        fun startPlayback() {
            val bean = DecorateManager.getCachedWallPaper() ?: return
            val url = bean.videoUrl
            // With no video address or no overlay permission nothing changes, and an overlay that
            // already exists keeps playing what it had.
            if (url.isNullOrEmpty() || !canDrawOverlays()) return
            val view = overlay ?: VideoView(this@DecorateService).also { v ->
                v.setOnPreparedListener { it.isLooping = true; it.setVolume(0f, 0f) }
                windowManager().addView(v, overlayParams())
                overlay = v
            }
            // Opacity is read again on every start, so a changed value takes effect on the next
            // call.
            view.alpha = DecorateManager.getOpacity()
            view.visibility = View.VISIBLE
            view.setVideoPath(url)
            view.start()
        }

        fun stopPlayback() {
            // Returns at once when nothing is shown, so a second call, such as from onDestroy
            // after an explicit stop, does nothing.
            val view = overlay ?: return
            view.stopPlayback()
            windowManager().removeView(view)
            overlay = null
        }
    }

    /**
     * Before API 23 the runtime overlay check does not exist, so overlays are taken as allowed
     * there.
     */
    private fun canDrawOverlays() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)

    private fun windowManager() = getSystemService(WINDOW_SERVICE) as WindowManager

    /**
     * The window is full screen, not focusable and not touchable, so touches and keys pass through
     * to the app underneath. It uses TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before
     * that.
     */
    private fun overlayParams() = WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        PixelFormat.TRANSLUCENT,
    ).apply { gravity = Gravity.TOP or Gravity.START }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        binder.stopPlayback()
        super.onDestroy()
    }
}
