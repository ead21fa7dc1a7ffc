/*
 * Runs as a foreground service that, while it lives, listens for two Bluetooth broadcast actions
 * and passes them to AirpodsManager. One action re-initializes the manager, and the other hands
 * over the BluetoothDevice carried in the intent. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it listens exactly as long as the service exists.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.StringDecoder

/**
 * Description   :前台服务，注册BluetoothConnectReceiver，把收到的广播交给AirpodsManager处理
 */

class AirpodsService : Service() {

    /**
     * A single instance is kept so that onDestroy unregisters the same object that onCreate
     * registered.
     */
    private val bluetoothReceiver = BluetoothConnectReceiver()

    override fun onCreate() {
        super.onCreate()
        // The service is promoted to the foreground before any listening starts.
        MyForegroundService.startForeground(this)
        val filter = IntentFilter()
        filter.addAction(StringDecoder.decrypt(""))
        filter.addAction(StringDecoder.decrypt(""))
        // Registered on the application context, so it would outlive the service unless onDestroy
        // removes it.
        MainApplication.instance.registerReceiver(bluetoothReceiver,filter)
        Tag.logTagged(StringDecoder.decrypt(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.instance.unregisterReceiver(bluetoothReceiver)
        Tag.logTagged(StringDecoder.decrypt(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null
    }

    inner class BluetoothConnectReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent gives a null action, which matches no branch, so it is ignored.
            when(intent?.action) {
                StringDecoder.decrypt("")->{
                    AirpodsManager.instance.initialize()
                }
                StringDecoder.decrypt("") -> {
                    var device = intent?.getParcelableExtra<BluetoothDevice>(StringDecoder.decrypt(""))
                    // A broadcast without a device extra is dropped without calling the manager.
                    device?.let {
                        AirpodsManager.instance.onDeviceConnected(it)
                    }
                }
            }
        }
    }
}
