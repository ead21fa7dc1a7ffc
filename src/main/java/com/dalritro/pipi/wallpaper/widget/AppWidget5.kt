/*
 * Renders a home-screen widget that shows the current time, a date line, battery level and storage
 * figures, and makes its root view clickable. updateWidget does all the work. It takes one Date
 * sample and formats it, reads battery and storage values from MyAppWidgetHelper, binds the click
 * intent, then pushes the views to every AppWidget5 instance. onUpdate calls it when the system
 * asks for an update. onEnabled and onDisabled add and remove the fixed id 5 through
 * MyAppWidgetHelper.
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

class AppWidget5 : AppWidgetProvider() {

    companion object {
        @JvmField
        val TAG = StringCipher.decode("")

        //插件单击点击事件
        private fun bindClickIntent(context: Context, remoteViews: RemoteViews) {
            // The id 5 and request code 10005 follow the same numbering as onEnabled and
            // onDisabled, so keep them in step when copying this class.
            MyAppWidgetHelper.bindClickIntent(
                context = context,
                appWidgetId = 5,
                componentName = StringCipher.decode(""),
                requestCode = 10005,
                views = remoteViews,
                viewId = R.id.rootView
            )
        }

        //更新widget信息
        fun updateWidget(context: Context) {
            // Each call builds a new RemoteViews that replaces the widget's content as a whole, so
            // every view the layout shows must be set again here.
            val remoteViews = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)

            // One Date feeds the time, date and weekday, so the texts cannot straddle a minute or
            // midnight between reads.
            val currentDte = Date()
            val timeStr = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(currentDte)

            val dateStr = SimpleDateFormat(StringCipher.decode(""), Locale.CHINA).format(currentDte)

            val wekStr = TimeUtils.getChineseWeek(currentDte)
            // R here is the imported resource class, while the layout and the progress bars come
            // from the app package R.
            remoteViews.setTextViewText(R.id.tvTime, timeStr)
            remoteViews.setTextViewText(R.id.tvDate,
                "$dateStr $wekStr ${MyAppWidgetHelper.getCurrentDateText()}")

            // The level serves as both the label and the progress value against a max of 100. For
            // example, 73 shows "73%" and fills 73 of 100 steps.
            val level = MyAppWidgetHelper.getBatteryLevel()
            remoteViews.setTextViewText(R.id.tvChargeNum,"$level%")
            remoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge,100,level,false)

            // The label shows the free size as returned, but the bar shows the used percent, so a
            // fuller disk gives a longer bar beside a smaller number.
            val freeStorageSize = MyAppWidgetHelper.getFreeStorageSize()
            val percent = MyAppWidgetHelper.getStorageUsedPercent()
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum,"$freeStorageSize")
            remoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage,100,percent,false)

            bindClickIntent(context, remoteViews)

            // Addressing the provider by ComponentName replaces the views of all placed instances
            // at once.
            AppWidgetManager.getInstance(context)
                .updateAppWidget(ComponentName(context,AppWidget5::class.java),remoteViews)
        }
    }

    /**
     * updateWidget does not take the id, so each pass rebuilds and pushes the same views to all
     * instances.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // 插件被删除后执行
        for (appWidgetId in appWidgetIds) {
        }
    }

    override fun onDisabled(context: Context) {
        // 最后一个插件被删除后执行
        MyAppWidgetHelper.removeWidgetId(5)
    }

    override fun onEnabled(context: Context) {
        //第一次添加插件的时候执行
        MyAppWidgetHelper.addWidgetId(5)
    }

    /**
     * Only delegates to the base class, which routes update, delete, enable and disable broadcasts
     * to the methods above.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

}
