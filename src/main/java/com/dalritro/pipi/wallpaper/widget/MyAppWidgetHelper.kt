/*
 * Serves the home-screen widgets from one shared object. It keeps the set of placed widget ids as
 * Gson JSON in SPUtils, sends refreshes to the eight AppWidget classes, and supplies the values
 * they display: lunar date, battery, network, Bluetooth, storage and device model. Calls that need
 * a Context read it from a weak reference, which initWithApplication or setContextRef must set
 * first. Until then, the timer refresh does nothing and getBatteryLevel returns 0. Tap handling
 * sends users to MyLauncherActivity through a PendingIntent.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import unnamed.LunarUtils
import unnamed.StringCipher
import unnamed.WallpaperIdStore

object MyAppWidgetHelper {

    /**
     * Preference key for the WallpaperIdStore JSON; loading, adding and removing ids all use it.
     */
    private val savedWidgetsKey = StringCipher.sid("fa67d7f543b2fd619727f110b71a4c5b5a763d644d7beb3fcb018a5afc7d0558b6949ed1d1b95d9a8676d5033ebf3349")

    /**
     * Held weakly so the helper does not keep the Context alive, so every reader must allow for it
     * being null or cleared.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * 加载小部件状态
     */
    private fun loadWidgetState(): WallpaperIdStore {
        // An absent key gives an empty string, so a first run starts from a fresh WallpaperIdStore
        // instead of parsing.
        val widgetJson = SPUtils.getInstance().getString(savedWidgetsKey)
        val wallpaperIdStore = if (TextUtils.isEmpty(widgetJson)) WallpaperIdStore() else GsonUtils.fromJson(widgetJson, WallpaperIdStore::class.java)
        return wallpaperIdStore
    }

    fun initWithApplication(application: Application) {
        contextRef = WeakReference<Context>(application)
        onContextChanged()
    }

    fun onContextChanged() {
        val weakReference = contextRef
    }

    fun setContextRef(weakReference: WeakReference<Context>?) {
        contextRef = weakReference
    }

    fun getContextRef(): WeakReference<Context>? = contextRef

    fun addWidgetId(appWidgetId: Int) {
        // Each call reloads the whole store, edits it and writes the full JSON back, so the saved
        // copy is the only state and nothing is cached in memory.
        val wallpaperIdStore = loadWidgetState()
        wallpaperIdStore.wallpaperIds.add(appWidgetId)
        SPUtils.getInstance().put(savedWidgetsKey, GsonUtils.toJson(wallpaperIdStore))
    }

    fun removeWidgetId(appWidgetId: Int) {
        val wallpaperIdStore = loadWidgetState()
        // Removing an id that is not stored leaves the set unchanged, but the store is still
        // rewritten.
        wallpaperIdStore.wallpaperIds.remove(appWidgetId)
        SPUtils.getInstance().put(savedWidgetsKey, GsonUtils.toJson(wallpaperIdStore))
    }

    fun updateAppWidgetByTimer() {
        // The Context is read only once on the main thread; if the reference is null or cleared,
        // the refresh is skipped.
        runOnMainThread {
            val context = getContextRef()?.get() ?: return@runOnMainThread
            Tag.d(StringCipher.sid(""))

            // The range 1 ..< 9 yields 1 through 8, one for each branch of updateAppWidget.
            for (i in 1 ..< 9) {
                updateAppWidget(context,i)
            }
        }
    }

    fun updateAppWidget(context: Context,appWidgetId: Int) {
        // The number selects a widget class, not a system-assigned widget id; any value outside
        // 1..8 matches no branch and does nothing.
        when (appWidgetId) {
            1 -> {
                AppWidget1.updateWidget(context)
            }
            2 -> {
                AppWidget2.updateWidget(context)
            }
            3-> {
                AppWidget3.updateWidget(context)
            }
            4 -> {
                AppWidget4.updateWidget(context)
            }
            5 -> {
                AppWidget5.updateWidget(context)
            }
            6 -> {
                AppWidget6.updateWidget(context)
            }
            7 -> {
                AppWidget7.updateWidget(context)
            }
            8 -> {
                AppWidget8.updateWidget(context)
            }
        }
    }

    /**
     * 获取农历日期文本
     */
    fun getCurrentDateText(): String {
        val calendar = Calendar.getInstance()
        // Setting the zone explicitly makes the day come from that zone instead of the device
        // default.
        calendar.timeZone = TimeZone.getTimeZone(StringCipher.sid("b0ba5760e42895ffead7c2200c825c9f"))
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January (0) becomes 1 before conversion.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // The result is indexed as year, month, day; only month and day appear in the text.
        val lunarCal = LunarUtils.solarToLunar(year, month, day)
        val lunarMonth = lunarCal[1]
        val lunarDay = lunarCal[2]
        return "${StringCipher.sid("4474de354b517e6f")}${LunarUtils.formatMonth(lunarMonth, false)}${LunarUtils.formatDay(lunarDay)}"
    }

    /**
     * 获取设备型号
     */
    fun getDeviceModel(): String {
        return DeviceUtils.getModel()
    }

    /**
     * 获取手机电量百分比
     */
    fun getBatteryLevel(): Int {
        var batteryLevel = 0
        contextRef?.let { context ->
            val refWeakReference = getContextRef()
            // With a null receiver, registerReceiver registers nothing and only returns the
            // current sticky Intent for the filter, if there is one.
            val batteryStatus: Intent? = refWeakReference?.get()?.registerReceiver(null, IntentFilter(StringCipher.sid("")))
            val level = batteryStatus?.getIntExtra(StringCipher.sid(""), 0) ?: 0
            val scale = batteryStatus?.getIntExtra(StringCipher.sid(""), 100) ?: 100
            // Integer division truncates the result. For example, level 57 on scale 100 gives 57,
            // and level 2 on scale 3 gives 66. With no Intent, the defaults of 0 and 100 give 0.
            batteryLevel = level * 100 / scale
        }
        return batteryLevel
    }

    /**
     * 检查Wi-Fi网络是否可用
     */
    fun isWifiEnabled(): Boolean {
        // Reports whether Wi-Fi is switched on, not whether it is connected.
        return NetworkUtils.getWifiEnabled()
    }

    /**
     * 检查移动网络是否可用
     */
    fun isMobileNetworkAvailable(): Boolean {
        // True only when a SIM is ready and mobile data is switched on; it does not check for a
        // live connection.
        val isMobile = PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()
        return isMobile
    }

    /**
     * 获取今年剩余天数
     */
    fun getDaysLeftInYear(): Int {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(StringCipher.sid("b0ba5760e42895ffead7c2200c825c9f"))
        val currentDate = LunarUtils.solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        val currentYear = currentDate[0]
        val currentMonth = currentDate[1]
        val currentDay = currentDate[2]
        // Counts the days left in the current lunar month, then adds each later month through 12
        // in full. For example, day 10 of a 30-day month 11 gives 20 plus the length of month 12.
        var daysLeft = LunarUtils.getMonthDaysCount(currentYear, currentMonth) - currentDay
        for (i in currentMonth + 1..12) {
            daysLeft += LunarUtils.getMonthDaysCount(currentYear, i)
        }
        return daysLeft
    }

    /**
     * 获取蓝牙是否启用
     */
    fun isBluetoothEnabled(): Boolean {
        return BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    /**
     * 获取手机剩余存储空间
     */
    fun getFreeStorageSize(): String {
        var sizeString = ""
        try {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            val stat = StatFs(externalStorageDirectory.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // Free bytes are block size times available blocks. If no Context is set, the !!
            // throws, the catch absorbs it, and the empty string is returned.
            sizeString = Formatter.formatFileSize(contextRef?.get()!!, blockSize * availableBlocks)
        } catch (_: Exception) {
        }
        return sizeString
    }

    fun getStorageUsedPercent(): Int {
        var usedPercent = 0
        try {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            val stat = StatFs(externalStorageDirectory.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            val availableBlocks = stat.availableBlocksLong
            val total = totalBlocks.toDouble()
            // For example, 1000 total blocks with 250 available gives (1000 - 250) / 1000 * 100 =
            // 75. Any exception leaves the result at 0.
            usedPercent = ((total - availableBlocks) / total * 100).toInt()
        } catch (_: Exception) {
        }
        return usedPercent
    }

    /**
     * 绑定 PendingIntent 到 RemoteViews 上
     */
    fun bindClickIntent(context: Context, appWidgetId: Int, componentName: String, requestCode: Int, views: RemoteViews, viewId: Int) {
        val clickIntent = Intent(context, MyLauncherActivity::class.java)
        // The widget id and component name are carried as extras so the launcher activity can tell
        // which widget was tapped.
        clickIntent.putExtra(StringCipher.sid("b1b09cb5377e67df03edb909a0c67e67"), appWidgetId)
        clickIntent.putExtra(StringCipher.sid("bd1ff5a7071f347d6542fcf7c8fcef6c"), componentName)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // requestCode, so each bound view needs its own code to keep its own extras.
        // FLAG_IMMUTABLE keeps the receiving side from filling in the Intent.
        val clickPendingIntent = PendingIntent.getActivity(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(viewId, clickPendingIntent)
    }
}
