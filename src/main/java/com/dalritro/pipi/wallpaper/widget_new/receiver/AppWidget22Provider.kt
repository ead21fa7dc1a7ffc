/*
 * Supplies the shared widget provider with this size's layout and a tap action that opens
 * AppWidgetSelectAct for the tapped widget, while lifecycle and update handling are inherited.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

import unnamed.StringCipher

/**
 * 2x2
 */
class AppWidget22Provider : BaseAppWidgetProvider(){
    override fun getPendingIntent(context: Context, requestId: Int): PendingIntent {
        // The request code is the widget ID plus 1000, so ID 5 gives 1005 and each widget keeps
        // its own PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestId + 1000,
            AppWidgetSelectAct.createIntent(context, requestId, StringCipher.decode("")),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        return pendingIntent
    }

    override fun getLayoutId(): Int {
        return R.layout.new_widget_default_2_2
    }

    override fun getRootViewId(): Int {
        return com.galvafen.xybz.R.id.rootView
    }
}
