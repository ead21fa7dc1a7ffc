/*
 * Renders a widget that spreads time, date, weekday and calendar text across four separate views,
 * where AppWidget5 and AppWidget6 join the date and weekday into one line. updateWidget takes one
 * Date, formats it twice, asks TimeUtils for the weekday and MyAppWidgetHelper for the calendar
 * text, binds the click intent under id 7 and request code 10007, and pushes the views to all
 * AppWidget7 instances. onEnabled and onDisabled add and remove id 7 through MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.TimeUtils
import com.galvafen.xybz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringCipher

class AppWidget7 : AppWidgetProvider() {

    companion object {
        @JvmField
        val TAG = StringCipher.decode("")

        //插件单击点击事件
        private fun bindClickIntent(context: Context, remoteViews: RemoteViews) {
            MyAppWidgetHelper.bindClickIntent(
                context = context,
                appWidgetId = 7,
                componentName = StringCipher.decode(""),
                requestCode = 10007,
                views = remoteViews,
                viewId = R.id.rootView
            )
        }

        //更新widget信息
        fun updateWidget(context: Context) {
            // Every call starts from a blank RemoteViews, so all four texts must be set on each
            // update.
            val remoteViews = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget7)

            val currentDte = Date()

            // Both formatters and the weekday read the same Date, so all four views describe one
            // instant.
            val timeStr = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(currentDte)
            val dateStr = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(currentDte)
            val wekStr = TimeUtils.getChineseWeek(currentDte)

            // These ids come from the app package R, while rootView in bindClickIntent comes from
            // the imported R. Each id must belong to a view in app_widget7.
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightTime, timeStr)
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightDate, dateStr)
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightWeek, wekStr)

            // This is the same helper text that AppWidget5 appends to its date line.
            val dateText = MyAppWidgetHelper.getCurrentDateText()
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightCalendar, dateText)

            //设置点击事件
            bindClickIntent(context, remoteViews)

            AppWidgetManager.getInstance(context)
                .updateAppWidget(ComponentName(context,AppWidget7::class.java),remoteViews)
        }
    }

    /**
     * Each pass rebuilds and pushes the same views to all instances, because the id is not used.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // 插件被删除后执行
    }

    override fun onDisabled(context: Context) {
        // 最后一个插件被删除后执行
        MyAppWidgetHelper.removeWidgetId(7)
    }

    override fun onEnabled(context: Context) {
        //第一次添加插件的时候执行
        MyAppWidgetHelper.addWidgetId(7)
    }

    /**
     * The base class dispatches the broadcasts to the lifecycle methods above.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

}
