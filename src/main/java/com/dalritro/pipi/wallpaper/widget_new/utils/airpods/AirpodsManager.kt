/*
 * Keeps the pop-up settings as one JSON text in SPUtils under KEY_CONFIG, which getConfig reads
 * back on every call, so no copy is held in memory. saveConfig and clearConfig start and stop
 * AirpodsService. onDeviceConnected reads the config again at each connection. It needs a
 * non-empty widgetCode and, from Android M, the overlay permission. It then replaces any pop view
 * it added before with a new one pinned to the bottom of the screen. There is one manager for the
 * process, reached through the lazy instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView

/**
 * The AirPods pop-up: keeps the chosen style and name, listens for Bluetooth connections while one is set
 * ([AirpodsService]), and shows [AirpodsPopView] over other apps when a headset connects.
 */
class AirpodsManager private constructor() {

    /**
     * The last pop view added to the window manager. The next connection tries to remove it before
     * adding a new one, so pop-ups don't pile up.
     */
    private var popView: AirpodsPopView? = null

    /**
     * Read on each use from MainApplication, so the manager holds no context of its own.
     */
    private val context: Context get() = MainApplication.instance

    /**
     * A missing key gives "", which is treated like JSON that Gson can't parse or that parses to
     * null: each of these falls back to a fresh AirpodsConfig, so callers never get null.
     */
    fun getConfig(): AirpodsConfig =
        SPUtils.getInstance().getString(KEY_CONFIG, "").takeIf { it.isNotEmpty() }
            ?.let { runCatching { GsonUtils.fromJson(it, AirpodsConfig::class.java) }.getOrNull() }
            ?: AirpodsConfig()

    /**
     * A stored config with an empty widgetCode counts as no style chosen.
     */
    fun hasConfig(): Boolean = getConfig().widgetCode.isNotEmpty()

    fun saveConfig(config: AirpodsConfig) {
        SPUtils.getInstance().put(KEY_CONFIG, GsonUtils.toJson(config))
        // Runs after the write because initialize checks hasConfig, which re-reads the stored
        // text; the other order would test the old config.
        initialize()
    }

    fun clearConfig() {
        SPUtils.getInstance().remove(KEY_CONFIG)
        // The key is removed first, so a later initialize or onDeviceConnected sees no style.
        context.stopService(Intent(context, AirpodsService::class.java))
    }

    /** Starts listening for headset connections when a style is set. */
    fun initialize() {
        if (!hasConfig()) return
        try {
            // A failure to start the service is only printed, so saving a config never throws from
            // here.
            context.startService(Intent(context, AirpodsService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("MissingPermission")
    fun onDeviceConnected(device: BluetoothDevice) {
        val config = getConfig()
        if (config.widgetCode.isEmpty()) return
        // Without overlay permission nothing is shown. Below M there is no check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return
        // A custom name wins. Otherwise the Bluetooth name is used, and it falls to "" when
        // reading it throws (e.g. without Bluetooth permission) or gives null.
        val name = config.customName.ifEmpty { runCatching { device.name }.getOrNull() ?: "" }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Removal errors, e.g. a view already detached, are ignored.
        popView?.let { runCatching { windowManager.removeView(it) } }
        val view = AirpodsPopView(context).apply {
            setStyle(config.widgetCode)
            setDeviceName(name)
        }
        // Full width and content height. The overlay type depends on the version. Not focusable,
        // so input and focus stay with the app beneath. Translucent so the view's own transparency
        // shows.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.BOTTOM }
        windowManager.addView(view, params)
        // Stored only after addView succeeds, so the next call removes a view that was really
        // added.
        popView = view
        view.show()
    }

    companion object {
        private const val KEY_CONFIG = "airpods_config"

        @JvmStatic
        val instance: AirpodsManager by lazy { AirpodsManager() }
    }
}
