/*
 * Keeps two overlay windows built by DesktopIslandManager at the top centre of the screen, each
 * full width and as tall as its content. The background window lets touches through; the float
 * view, stacked above it, receives them. showIsland adds both only when none is shown and overlays
 * are allowed, so repeated calls never stack copies. removeIslandViews removes whichever exist and
 * resets both fields, and onDestroy calls it so the windows go with the service.
 */
package com.dalritro.pipi.wallpaper.desktop.service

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
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager

/**
 * Holds the desktop island's two overlay windows (the capsule background with date/battery/pet,
 * and the touchable capsule on top); DesktopIslandManager shows and removes them through [DesktopIslandBinder].
 */
class DesktopIslandServices : Service() {

    private val binder = DesktopIslandBinder()
    private var backgroundView: View? = null
    private var floatView: View? = null

    inner class DesktopIslandBinder : Binder() {
        fun showIsland() {
            // backgroundView alone marks the island as shown, since both fields are set and
            // cleared together.
            if (backgroundView != null || !canDrawOverlays()) return
            val ctx = this@DesktopIslandServices
            val background = DesktopIslandManager.createBackgroundView(ctx)
            val float = DesktopIslandManager.createFloatView(ctx)
            // The background is added before the float view, so the touchable window is stacked on
            // top of it.
            windowManager().addView(background, params(touchable = false))
            windowManager().addView(float, params(touchable = true))
            backgroundView = background
            floatView = float
        }

        fun removeIslandViews() {
            // Each removal is guarded by a null check, so calling this with nothing shown does
            // nothing.
            backgroundView?.let { windowManager().removeView(it) }
            floatView?.let { windowManager().removeView(it) }
            backgroundView = null
            floatView = null
        }
    }

    private fun canDrawOverlays() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)

    private fun windowManager() = getSystemService(WINDOW_SERVICE) as WindowManager

    /**
     * The two windows differ only in FLAG_NOT_TOUCHABLE, which is set when touchable is false.
     * Neither takes focus, so key input stays with the app below.
     */
    private fun params(touchable: Boolean) = WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
            (if (touchable) 0 else WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE),
        PixelFormat.TRANSLUCENT,
    ).apply { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        binder.removeIslandViews()
        super.onDestroy()
    }
}
