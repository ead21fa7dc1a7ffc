/*
 * Passes widget lifecycle callbacks to Widget4DynamicWallpaperManager and logs each one through
 * Tag.fallbackTag. onUpdate registers a view for each widget id, and onDeleted removes each id
 * before sending one event to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringCipher

class AppWidgetDynamicWallpaper : AppWidgetProvider() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.fallbackTag(StringCipher.decrypt(""))
        super.onReceive(context, intent)  // 首先调用父类方法
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Tag.fallbackTag(StringCipher.decrypt(""))
        for (appWidgetId in appWidgetIds) {
            Tag.fallbackTag(StringCipher.decrypt("") + appWidgetId)
            // Each id gets its own view registration, so one update call can set up several placed
            // widgets.
            Widget4DynamicWallpaperManager.addWidgetView(context, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        Tag.fallbackTag(StringCipher.decrypt(""))
    }

    override fun onDisabled(context: Context) {
        Tag.fallbackTag(StringCipher.decrypt(""))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Tag.fallbackTag(StringCipher.decrypt(""))
        var name = ""
        for (appWidgetId in appWidgetIds) {
            // The name is read before the id is removed. Only the last id's name is kept after the
            // loop; an empty array leaves it at its initial empty value.
            name = Widget4DynamicWallpaperManager.getWidgetName(appWidgetId)
            Widget4DynamicWallpaperManager.removeWidget(appWidgetId)
        }
        // A single event is sent per onDeleted call, not per deleted widget.
        EventTracker.addWidgetId(
            StringCipher.decrypt(""),
            EventTracker.encrypt(StringCipher.decrypt(""), StringCipher.decrypt(""), widgetName = StringCipher.decrypt(""), widgetShowType = name)
        )
    }
}
