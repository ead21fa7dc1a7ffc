package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import unnamed.DialogHelper
import unnamed.UserSessionManager

/** Offers the dynamic-wallpaper widget once: while it is not on the home screen and the offer was never seen. */
object WidgetPopHelper {
    @JvmStatic
    fun show(activity: Activity) {
        if (activity.isFinishing || UserSessionManager.isWelcomeShown()) return
        val ids = AppWidgetManager.getInstance(activity)
            ?.getAppWidgetIds(ComponentName(activity, AppWidgetDynamicWallpaper::class.java))
        if (ids != null && ids.isNotEmpty()) return
        DialogHelper.Builder(activity)
            .asCustom(AddDynamicWidgetDialog(activity))
            .show()
    }
}
