/*
 * A Service that, once created, enters the foreground through MyForegroundService and starts a
 * timer that logs and reports a rising tick count to WidgetPinner each second. Each bind creates a
 * new LocalBinder and stores it in binder, and the binder carries no methods of its own. onDestroy
 * leaves the foreground and cancels the timer, which ends the ticks.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Timer
import java.util.TimerTask
import unnamed.StringCipher
import unnamed.WidgetPinner

class WidgetService : Service() {
    class LocalBinder : Binder()

    var binder: LocalBinder? = null

    private val timer by lazy { Timer() }
    var tickCount = 0

    override fun onBind(intent: Intent?): IBinder? {
        binder = LocalBinder()
        return binder
    }

    private fun startTimer() {
        // The first tick runs at once (delay 0), then one runs every 1000 ms. The count is
        // reported before it is incremented, so the reports go 0, 1, 2 and so on.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.logTagged(StringCipher.decode(""), StringCipher.decode(""))
                WidgetPinner.reportTick(tickCount)
                tickCount++
            }
        }, 0, 1000)
    }

    override fun onCreate() {
        Tag.logTagged(StringCipher.decode(""), StringCipher.decode(""))
        super.onCreate()
        // Foreground startup happens before the timer is scheduled.
        runForegroundKeepAlive()
        startTimer()
    }

    private fun runForegroundKeepAlive() {
        MyForegroundService.startForeground(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        // A cancelled java.util.Timer cannot be scheduled again, but a new service instance
        // creates its own lazy Timer.
        timer.cancel()
        Tag.logTagged(StringCipher.decode(""), StringCipher.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.logTagged(StringCipher.decode(""), StringCipher.decode(""))
        // Returns the default start mode chosen by the Service base class.
        return super.onStartCommand(intent, flags, startId)
    }
}
