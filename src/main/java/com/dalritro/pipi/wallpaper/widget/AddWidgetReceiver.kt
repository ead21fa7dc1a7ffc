/*
 * Receives the broadcast sent after an add-widget request and records which entry point started
 * it. The integer request code is read from the intent extra and logged. It is then compared with
 * the PUSH, QUICK_ENTRY, WEEK and ICON codes of AddWidgetRequestCode, and a match is tracked with
 * that entry's des as the sampling value.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringCipher

class AddWidgetReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val extraRequestCode = StringCipher.decode("")
    }

    private fun trackRequest(code: AddWidgetRequestCode) {
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.copy(
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                sampling = code.des
            )
        )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent yields null, which equals none of the codes, and a missing extra yields 0.
        val requestCode = intent?.getIntExtra(extraRequestCode, 0)
        Tag.logIfEnabled(StringCipher.decode("") + requestCode)
        // Any value that matches none of the four codes is only logged and is never tracked.
        if (requestCode == AddWidgetRequestCode.PUSH.code) {
            trackRequest(AddWidgetRequestCode.PUSH)
        } else if (requestCode == AddWidgetRequestCode.QUICK_ENTRY.code) {
            trackRequest(AddWidgetRequestCode.QUICK_ENTRY)
        } else if (requestCode == AddWidgetRequestCode.WEEK.code) {
            trackRequest(AddWidgetRequestCode.WEEK)
        } else if (requestCode == AddWidgetRequestCode.ICON.code) {
            trackRequest(AddWidgetRequestCode.ICON)
        }
    }
}
