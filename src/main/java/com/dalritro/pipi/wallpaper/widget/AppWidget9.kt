/*
 * Shows a home-screen widget whose root view opens an activity when tapped. onUpdate goes through
 * the companion's updateWidget, which inflates the layout, has bindClickIntent attach the tap
 * PendingIntent, and then pushes the views to every placed instance of this provider. onEnabled
 * and onDisabled both report id 9 to MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.galvafen.xybz.R
import unnamed.StringCipher

class AppWidget9 : AppWidgetProvider() {
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)  // 首先调用父类方法
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // updateWidget ignores the id and refreshes all instances, so this repeats the same update
        // once per id; an empty array updates nothing.
        for (appWidgetId in appWidgetIds) {
            updateWidget(context)
        }
    }

    companion object {
        @JvmField
        val lookupKey = StringCipher.decrypt("")

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget9)
            bindClickIntent(context, views)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val myWidget = ComponentName(context, AppWidget9::class.java)
            // Updating by ComponentName replaces the views of every AppWidget9 instance in one
            // call.
            appWidgetManager.updateAppWidget(myWidget, views)
        }

        private fun bindClickIntent(context: Context, views: RemoteViews) {
            val packageName = StringCipher.decrypt("")
            val className = StringCipher.decrypt("")
            val extraKey = StringCipher.decrypt("")

            val intent = Intent(StringCipher.decrypt(""))
            intent.action = StringCipher.decrypt("")
            intent.component = ComponentName(packageName, className)
            intent.putExtra(extraKey, true)
            // NEW_TASK is needed because the activity is started from outside an activity context;
            // CLEAR_TOP brings an existing instance forward instead of stacking a new one on top.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Request code 10009 keeps this PendingIntent separate from others aimed at the same
            // component; UPDATE_CURRENT swaps in the new extras, and IMMUTABLE stops the receiver
            // from changing the intent.
            val pendingIntent = PendingIntent.getActivity(
                context,
                10009,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        }
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(9)
    }

    /**
     * Reports the same id 9 as onEnabled.
     */
    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
        }
    }
}
