/*
 * Keeps the decoration feature's settings in SPUtils preferences and drives a bound
 * DecorateService through its binder. Entry points that need the service set the service-enabled
 * flag and then bind it. The connection stores the binder weakly, and later playback calls reach
 * it only while it is still reachable. A permission request parks one callback until
 * grantPendingCallback or failPendingCallback resolves it. The wallpaper bean is cached in memory
 * after the first save or load, so later reads skip the stored JSON.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

object DecorateManager {

    private val wallPaperKey = StringDecoder.decode("")
    private val serviceEnabledKey = StringDecoder.decode("")
    private val decorateEnabledKey = StringDecoder.decode("")
    private val floatingEnabledKey = StringDecoder.decode("")
    private val opacityKey = StringDecoder.decode("")

    /**
     * The stored opacity is MIN_OPACITY at level 0, and OPACITY_RANGE is spread across levels 0 to
     * 100, which gives at most 0.7.
     */
    private const val MIN_OPACITY = 0.1f
    private const val OPACITY_RANGE = 0.6f

    /**
     * Held only in memory and starting at 50; it is never read back from preferences, while the
     * stored opacity is.
     */
    var opacityLevel = 50
        private set

    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }

    /**
     * Only one request is tracked; a second requestPermission replaces the first callback without
     * calling it.
     */
    private var pendingCallback: PermissionCallback? = null

    /**
     * Set when the service connects; once the weak reference is cleared, getBinder yields null and
     * the playback calls do nothing.
     */
    var binderRef: WeakReference<DecorateService.DecorateBinder>? = null

    private var cachedWallPaper: WallPaperBean? = null

    // ========== 外部调用→流程函数 ==========

    fun ensureServiceRunning(context: Context) {
        // Binds only when at least one feature flag is stored true, and sets the service flag
        // first so that onSettingChanged reacts.
        if (isFloatingEnabled() || isDecorateEnabled()) {
            enableServiceFlag()
            bindDecorateService(context)
        }
    }

    fun openSettings(context: Context) {
        context.startActivity(Intent(StringDecoder.decode("")))
    }

    fun requestPermission(context: Context, action: Callback2<Int>) {
        // The caller's action receives 1 on success and 0 on failure.
        pendingCallback = object : PermissionCallback {
            override fun onGranted() { action.call(1) }
            override fun onFailed() { action.call(0) }
        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    /**
     * Each resolver fires the parked callback once and then clears it, so a repeat call, or a call
     * with nothing pending, does nothing.
     */
    fun grantPendingCallback() {
        pendingCallback?.onGranted()
        pendingCallback = null
    }

    fun failPendingCallback() {
        pendingCallback?.onFailed()
        pendingCallback = null
    }

    /**
     * Updates the memory cache and the JSON copy together, so getCachedWallPaper returns the new
     * bean from either source, then binds the service.
     */
    fun saveWallPaper(context: Context, bean: WallPaperBean) {
        enableServiceFlag()
        cachedWallPaper = bean
        SPUtils.getInstance().put(wallPaperKey, GsonUtils.toJson(bean))
        bindDecorateService(context)
    }

    fun setDecorateEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(decorateEnabledKey, enabled)
    }

    fun setFloatingEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(floatingEnabledKey, enabled)
    }

    // Maps a level of 0..100 onto a stored opacity of 0.1..0.7
    fun setOpacityLevel(level: Int) {
        // No clamping is done: level 50 stores 50/100*0.6+0.1 = 0.4, and level 200 would store
        // 1.3.
        opacityLevel = level
        SPUtils.getInstance().put(opacityKey,
            level.toFloat() / 100 * OPACITY_RANGE + MIN_OPACITY)
    }

    fun notifyWallpaperChanged() {
        // Playback starts only when a wallpaper exists and the binder is still held.
        if (getCachedWallPaper() != null) {
            getBinder()?.startPlayback()
        }
    }

    fun redrawDecorate() {
        // Redrawing is done by stopping playback on the binder, if one is held.
        getBinder()?.stopPlayback()
    }

    // ========== 判断→封装函数 ==========

    fun isServiceEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(serviceEnabledKey, false)
    }

    fun isDecorateEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(decorateEnabledKey, false)
    }

    fun isFloatingEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(floatingEnabledKey, false)
    }

    /**
     * Builds this app's service id as package/canonical class name and compares it, ignoring case,
     * with each entry of the colon-separated enabled-services list; an enabled setting other than
     * 1 gives false. With serviceId pkg/pkg.Svc and a list of x/y.A:pkg/pkg.Svc, the second entry
     * matches.
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val serviceId = "${context.packageName}/${DecorateAccessibilityService::class.java.canonicalName}"
        var accessibilityEnabled = 0
        // A missing setting leaves accessibilityEnabled at 0, so the list lookup is skipped.
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.applicationContext.contentResolver,
                StringDecoder.decode(""))
        } catch (e: Settings.SettingNotFoundException) {
            // ignore
        }
        val splitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(context.applicationContext.contentResolver,
                StringDecoder.decode(""))
            if (settingValue != null) {
                splitter.setString(settingValue)
                while (splitter.hasNext()) {
                    val componentName = splitter.next()
                    if (componentName.equals(serviceId, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // ========== 辅助函数 ==========

    private fun enableServiceFlag() {
        SPUtils.getInstance().put(serviceEnabledKey, true)
    }

    private fun disableServiceFlag() {
        SPUtils.getInstance().put(serviceEnabledKey, false)
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; every call binds again with the same
     * connection object.
     */
    private fun bindDecorateService(context: Context) {
        context.bindService(
            Intent(context, DecorateService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private fun getBinder(): DecorateService.DecorateBinder? {
        return binderRef?.get()
    }

    private fun refreshWallpaper() {
        notifyWallpaperChanged()
    }

    private fun redrawDecorateWithFlag() {
        redrawDecorate()
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logTagged(StringDecoder.decode(""))
            // The cast throws if the service hands back a binder of any other type.
            val binder = service as DecorateService.DecorateBinder
            binderRef = WeakReference(binder)
        }

        // Leaves binderRef unchanged, so the last binder stays reachable until it is collected.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logTagged(StringDecoder.decode(""))
        }
    }

    private val wallpaperActionKey = StringDecoder.decode("")
    private val decorateActionKey = StringDecoder.decode("")

    /**
     * Does nothing unless the service flag is set. The wallpaper key refreshes only while
     * decoration is enabled and the decorate key only while floating is enabled; any other key
     * stops playback.
     */
    fun onSettingChanged(key: String) {
        if (isServiceEnabled()) {
            if (key == wallpaperActionKey) {
                if (isDecorateEnabled()) refreshWallpaper()
            } else if (key == decorateActionKey) {
                if (isFloatingEnabled()) refreshWallpaper()
            } else {
                redrawDecorateWithFlag()
            }
        }
    }

    // Falls back to the JSON copy kept in SPUtils when nothing is cached in memory
    fun getCachedWallPaper(): WallPaperBean? {
        if (cachedWallPaper != null) return cachedWallPaper
        val json = SPUtils.getInstance().getString(wallPaperKey)
        // An empty or absent string, or JSON that fails to parse, leaves the result null, and
        // parse errors are swallowed.
        if (!TextUtils.isEmpty(json)) {
            try {
                cachedWallPaper = GsonUtils.fromJson(json, WallPaperBean::class.java)
            } catch (e: Exception) {
            }
        }
        return cachedWallPaper
    }

    fun getOpacity(): Float {
        // Returns 0.5 until setOpacityLevel has stored a value.
        return SPUtils.getInstance().getFloat(opacityKey, 0.5f)
    }
}
