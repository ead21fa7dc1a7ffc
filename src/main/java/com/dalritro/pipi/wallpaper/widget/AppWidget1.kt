/*
 * Home screen widget that shows the time, the date with weekday, the battery level and free
 * storage. All drawing happens in the companion's updateWidget. It builds a RemoteViews, fills the
 * texts and two progress bars from MyAppWidgetHelper, binds the root click intent, and pushes the
 * result to every instance of this provider through its ComponentName. onEnabled and onDisabled
 * register and remove widget id 1 with MyAppWidgetHelper.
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
import unnamed.StringCipher
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppWidget1 : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            // updateWidget takes no id, and each call redraws all instances of this provider.
            updateWidget(context)
        }
    }


    override fun onEnabled(context: Context) {
        // The system calls this when the first instance of this provider is placed. The 1 is the
        // same id passed to bindClickIntent.
        MyAppWidgetHelper.addWidgetId(1)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {

        }

    }


    override fun onDisabled(context: Context) {
        // The system calls this when the last instance is removed, and it undoes the registration
        // made in onEnabled.
        MyAppWidgetHelper.removeWidgetId(1)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }


    companion object {

        @JvmField
        val extraKey = StringCipher.decode("")

        private fun bindClickIntent(context: Context, views: RemoteViews) {
            // Taps on rootView are routed through MyAppWidgetHelper with widget id 1 and request
            // code 10001. What a tap opens is decided there.
            MyAppWidgetHelper.bindClickIntent(context,
                1,
                StringCipher.decode(""),
                10001,
                views,
                R.id.rootView)
        }

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget1)
            // A single Date is shared so that the time, date and weekday all describe the same
            // instant.
            val date = Date()

            // Locale.CHINA fixes the locale for both patterns, whatever the device settings are.
            val timeText = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(date)
            val dateText = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(date)
            val weekText = TimeUtils.getChineseWeek(date)

            views.setTextViewText(R.id.tvTime, timeText)
            // The date line joins the formatted date, the Chinese weekday and the helper's extra
            // date text, separated by spaces.
            views.setTextViewText(R.id.tvDate, "$dateText $weekText ${MyAppWidgetHelper.getCurrentDateText()}")

            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            views.setTextViewText(R.id.tvChargeNum,"${batteryLevel}%")
            // The bar's maximum is 100, so batteryLevel is read as a percentage. For example, 73
            // shows "73%" and fills 73 of 100 steps.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)

            val freeStorageSize = MyAppWidgetHelper.getFreeStorageSize()
            // The free size is shown exactly as the helper returns it, with no unit added. The bar
            // below uses the used percentage, so the text and the bar measure opposite quantities.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum,"${freeStorageSize}")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsedPercent(), false)

            bindClickIntent(context, views)

            // Passing a ComponentName instead of ids applies these same views to every placed
            // AppWidget1 instance.
            AppWidgetManager.getInstance(context)
                .updateAppWidget(ComponentName(context, AppWidget1::class.java), views)
        }
    }
}
