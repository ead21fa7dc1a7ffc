/*
 * Runs a WidgetDataUpdater for as long as the service lives, starting it in onCreate and stopping
 * it in onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringCipher
import unnamed.WidgetDataUpdater

class WidgetDataService : Service() {
    private val helper = WidgetDataUpdater()
    var binder: LocalBinder? = null
    override fun onBind(intent: Intent?): IBinder? {
        // Each bind call makes a new LocalBinder, which has no methods of its own, so bound
        // clients get only a handle to the running service.
        binder = LocalBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.logTagged(StringCipher.decrypt(""))
        helper.start()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        helper.stop()
    }

    inner class LocalBinder : Binder()
}
