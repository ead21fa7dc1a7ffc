/*
 * Keeps one live WallpaperSettings snapshot of device state (battery percentage, screen
 * brightness, Wi-Fi and Bluetooth on/off, mobile data connection) and announces changes on the
 * default EventBus. register must run first: the battery, brightness, Wi-Fi, Bluetooth and data
 * sources each write their current value into the snapshot, then attach a broadcast receiver,
 * content observer or phone-state listener. Time broadcasts carry no state and only trigger a
 * notification. Every change path ends in scheduleNotify, which gathers action strings and
 * debounces them on the main looper, so a burst of changes yields one DeviceStatusMessage. Callers
 * read state through copyDeviceStatus, not the live object.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceStatusMessage
import unnamed.StringCipher
import unnamed.WallpaperSettings

class DeviceStatusMonitor {

    /**
     * Each key is decrypted once, when the companion object is initialized; only LOOKUP_KEY_9 is
     * read inside this class, by refresh.
     */
    companion object {
        @JvmField
        val LOOKUP_KEY_1: String =
            StringCipher.decrypt("")

        @JvmField
        val LOOKUP_KEY_2: String =
            StringCipher.decrypt("")

        @JvmField
        val LOOKUP_KEY_3: String =
            StringCipher.decrypt("")

        @JvmField
        val LOOKUP_KEY_4: String =
            StringCipher.decrypt("")

        @JvmField
        val LOOKUP_KEY_5: String =
            StringCipher.decrypt("")

        @JvmField
        val LOOKUP_KEY_6: String =
            StringCipher.decrypt("")

        @JvmField
        val LOOKUP_KEY_7: String =
            StringCipher.decrypt("")

        @JvmField
        val LOOKUP_KEY_8: String =
            StringCipher.decrypt("")

        @JvmField
        val LOOKUP_KEY_9: String =
            StringCipher.decrypt("")
    }

    /**
     * Updated in place by every callback below, while copyDeviceStatus hands out copies of it.
     */
    private var deviceStatus: WallpaperSettings = WallpaperSettings()
    /**
     * A set, so the same action repeated within one debounce window is sent once: three brightness
     * changes in 200 ms leave a single entry.
     */
    private val pendingActions: HashSet<String> = hashSetOf()
    /**
     * Lazy, so the Handler and the Runnable are built on the first scheduleNotify call. The same
     * Runnable instance must be reused every time, or removeCallbacks could not cancel the earlier
     * posting.
     */
    private val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    private val notifyRunnable = lazy {
        Runnable {
            // The copy is taken before clear, because the posted message would otherwise carry the
            // emptied set.
            val actions = ArrayList(pendingActions)
            pendingActions.clear()
            EventBus.getDefault().post(DeviceStatusMessage(actions))
        }
    }

    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            when (intent.action) {
                // Three of the handled actions map to one notification action and the fourth to
                // another; any other action is ignored.
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("") ->
                    scheduleNotify(StringCipher.decrypt(""))
                StringCipher.decrypt("") ->
                    scheduleNotify(StringCipher.decrypt(""))
            }
        }

        fun register(context: Context) {
            val filter = IntentFilter()
            filter.addAction(StringCipher.decrypt(""))
            filter.addAction(StringCipher.decrypt(""))
            filter.addAction(StringCipher.decrypt(""))
            filter.addAction(StringCipher.decrypt(""))
            context.registerReceiver(this, filter)
        }
    }

    private val batteryChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            if (intent.action == StringCipher.decrypt("")) {
                val level = intent.getIntExtra(StringCipher.decrypt(""), 0)
                val scale = intent.getIntExtra(StringCipher.decrypt(""), 0)
                // Integer percent, truncated: level 45 of scale 100 gives 45, and level 90 of
                // scale 200 gives 45 as well.
                val percent = 100 * level / scale
                deviceStatus.refreshStorage(percent)
                scheduleNotify(StringCipher.decrypt(""))
            } else {
                Log.d(StringCipher.decrypt(""), intent.action.toString())
            }
        }

        fun register(context: Context) {
            // Seeds the snapshot from BATTERY_PROPERTY_CAPACITY, which is already a percentage, so
            // a value exists before the first broadcast arrives.
            val manager = context.getSystemService(StringCipher.decrypt("")) as BatteryManager
            val batteryLevel = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            deviceStatus.refreshStorage(batteryLevel)
            val batteryChangedIntent = IntentFilter(StringCipher.decrypt(""))
            context.registerReceiver(this, batteryChangedIntent)
        }
    }

    /**
     * Passing the main-looper Handler makes onChange run on the main thread, the same thread
     * scheduleNotify posts to.
     */
    private val brightnessObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {

        val maxBrightness: Int

        // Runs while DeviceStatusMonitor is being constructed, so the integer resource is looked
        // up by name once per instance.
        init {
            val context = MainApplication.instance.applicationContext
            val maxId = context.resources.getIdentifier(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
            maxBrightness = context.resources.getInteger(maxId)
        }

        // 读取当前亮度，最大值可用时换算为百分比
        private fun readBrightness(): Int {
            try {
                val brightness = Settings.System.getInt(
                    MainApplication.instance.contentResolver,
                    StringCipher.decrypt("")
                )
                return if (maxBrightness > 0) {
                    // Scales the raw setting to a percentage: raw 128 with a maximum of 255 gives
                    // 50.19, truncated to 50. A maximum of 0 or less returns the raw value, and
                    // any exception while reading returns 0.
                    val percent = (brightness / maxBrightness.toFloat()) * 100
                    percent.toInt()
                } else {
                    brightness
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        // Re-reads and notifies on every change callback, even when the computed percentage is
        // unchanged.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val value = readBrightness()
            deviceStatus.updateBrightness(value)
            scheduleNotify(StringCipher.decrypt(""))
        }

        fun register(context: Context) {
            val value = readBrightness()
            deviceStatus.updateBrightness(value)
            // The true argument also reports changes to descendant URIs of the watched setting.
            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor(StringCipher.decrypt("")),
                true,
                this
            )
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            if (intent.action == StringCipher.decrypt("")) {
                var notifyChanged = false
                // A missing extra defaults to disabled, so it reads as Wi-Fi off. The transitional
                // ENABLING and DISABLING states match neither branch and send nothing.
                val state = intent.getIntExtra(StringCipher.decrypt(""), WifiManager.WIFI_STATE_DISABLED)
                when (state) {
                    WifiManager.WIFI_STATE_DISABLED -> {
                        deviceStatus.updateWifiEnabled(false)
                        notifyChanged = true
                    }
                    WifiManager.WIFI_STATE_ENABLED -> {
                        deviceStatus.updateWifiEnabled(true)
                        notifyChanged = true
                    }
                }
                if (notifyChanged) {
                    scheduleNotify(StringCipher.decrypt(""))
                }
            }
        }

        fun register(context: Context) {
            val wifiManager = context.applicationContext.getSystemService(StringCipher.decrypt("")) as WifiManager
            val enabled = wifiManager.isWifiEnabled
            deviceStatus.updateWifiEnabled(enabled)
            val intentFilter = IntentFilter()
            intentFilter.addAction(StringCipher.decrypt(""))
            context.registerReceiver(this, intentFilter)
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            //判断蓝牙广播变化的情况，数据项发生变化后，发送通知刷新视图
            if (intent == null || intent.action != StringCipher.decrypt("")) return
            var notifyChanged = false
            // The ERROR default and the TURNING_ON or TURNING_OFF states match neither branch, so
            // only final on and off states change the snapshot.
            when (intent.getIntExtra(
                StringCipher.decrypt(""),
                BluetoothAdapter.ERROR
            )) {
                BluetoothAdapter.STATE_OFF -> {
                    deviceStatus.updateBluetoothEnabled(false)
                    notifyChanged = true
                }
                BluetoothAdapter.STATE_ON -> {
                    deviceStatus.updateBluetoothEnabled(true)
                    notifyChanged = true
                }
            }
            if (notifyChanged) {
                scheduleNotify(StringCipher.decrypt(""))
            }
        }

        fun register(context: Context) {
            // getDefaultAdapter returns null on devices without Bluetooth. The elvis operator then
            // records Bluetooth as off.
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            //取蓝牙当前的开启状态
            val enabled = bluetoothAdapter?.isEnabled ?: false
            deviceStatus.updateBluetoothEnabled(enabled)
            //监听蓝牙状态变化广播
            val intentFilter = IntentFilter()
            intentFilter.addAction(StringCipher.decrypt(""))
            context.registerReceiver(this, intentFilter)
        }
    }

    private fun getMainHandler(): Handler {
        return mainHandler.value
    }

    private fun observeDataConnection(context: Context) {
        // The connection state is read by reflection through a declared TelephonyManager method
        // whose name is decrypted at runtime. Any failure is printed and leaves the value false.
        val tm = context.getSystemService(StringCipher.decrypt("")) as TelephonyManager
        var dataConnected = false
        try {
            val method = TelephonyManager::class.java.getDeclaredMethod(StringCipher.decrypt(""))
            dataConnected = (method.invoke(tm) as? Boolean) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        deviceStatus.updateDataConnected(dataConnected)

        val listener = object : PhoneStateListener() {
            override fun onDataConnectionStateChanged(state: Int) {
                super.onDataConnectionStateChanged(state)
                // Only the connected and disconnected states trigger a re-read; states such as
                // connecting or suspended are skipped.
                if (state == TelephonyManager.DATA_DISCONNECTED || state == TelephonyManager.DATA_CONNECTED) {
                    var active = false
                    try {
                        val method = TelephonyManager::class.java.getDeclaredMethod(StringCipher.decrypt(""))
                        active = (method.invoke(tm) as? Boolean) ?: false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    deviceStatus.updateDataConnected(active)
                    // The snapshot is updated in both cases, but a notification is scheduled only
                    // when the re-read reports an active connection.
                    if (active) {
                        scheduleNotify(StringCipher.decrypt(""))
                    }
                }
            }
        }
        tm.listen(listener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
    }

    private fun getNotifyRunnable(): Runnable {
        return notifyRunnable.value
    }

    fun refresh() {
        // Forces a message without changing any state, so subscribers can redraw from the current
        // snapshot.
        scheduleNotify(LOOKUP_KEY_9)
    }

    /**
     * Each source is seeded and attached in turn, so by the time this returns the snapshot holds
     * initial values for every source that reads one.
     */
    fun register(context: Context) {
        timeChangeReceiver.register(context)
        batteryChangeReceiver.register(context)
        brightnessObserver.register(context)
        wifiReceiver.register(context)
        bluetoothReceiver.register(context)
        observeDataConnection(context)
    }

    fun copyDeviceStatus(): WallpaperSettings {
        return deviceStatus.copy()
    }

    // 500ms 内的变更合并后统一发送
    fun scheduleNotify(action: String) {
        // Debounce trace: an action at t=0 posts the runnable for t=500. A second action at t=300
        // cancels that posting and reposts for t=800. Both actions then go out in one message at
        // t=800.
        pendingActions.add(action)
        getMainHandler().removeCallbacks(getNotifyRunnable())
        getMainHandler().postDelayed(getNotifyRunnable(), 500L)
    }

}
