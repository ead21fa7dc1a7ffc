/*
 * Keeps a home-screen widget showing the current time, date and weekday, battery level, storage,
 * Wi-Fi, mobile data and Bluetooth state, and the device maker and model. All drawing happens in
 * the companion's updateWidget. It reads values from MyAppWidgetHelper and the utilcode helpers,
 * fills one RemoteViews built from app_widget2 and pushes it to every placed instance through this
 * provider's ComponentName. The provider callbacks either trigger that refresh or tell
 * MyAppWidgetHelper, under the number 2, when the first instance appears and the last one goes
 * away.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.galvafen.xybz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringCipher

class AppWidget2 : AppWidgetProvider() {

    /**
     * The system passes the ids of the instances due for refresh, but the loop does not hand the
     * id on, so each pass rebuilds the same views and sends them to all instances.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (id in appWidgetIds) {
            updateWidget(context)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // AppWidgetProvider's own onReceive turns widget broadcasts into the onUpdate, onEnabled,
        // onDisabled and onDeleted calls, so this call must stay for those callbacks to run.
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    /**
     * The system calls this when the first AppWidget2 is placed and onDisabled when the last one
     * is removed, so the helper's record of number 2 follows whether any instance exists.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(2)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(2)
    }

    companion object {
        @JvmField
        val text = StringCipher.decrypt("")

        /**
         * 为根布局绑定点击事件
         */
        private fun bindClickIntent(context: Context, view: RemoteViews) {
            // The pair 2 and 10002 ties the click to this provider, and AppWidget3 and AppWidget4
            // pass 3/10003 and 4/10004. rootView comes from the imported R, while the layout comes
            // from the wallpaper package's R.
            MyAppWidgetHelper.bindClickIntent(context, 2, StringCipher.decrypt(""), 10002, view, R.id.rootView)

        }

        fun updateWidget(context: Context) {
            val remoteViews = RemoteViews(context.getPackageName(), com.dalritro.pipi.wallpaper.R.layout.app_widget2)
            // One Date feeds the time, the date and the weekday, so all three describe the same
            // instant even when a refresh lands on a minute or midnight boundary.
            val now = Date()
            // Locale.CHINA fixes the language of any month or day names the pattern prints,
            // whatever the phone's own locale is.
            val timeFormat = SimpleDateFormat(StringCipher.decrypt(""), Locale.CHINA)
            val timeString = timeFormat.format(now)

            val dateFormat = SimpleDateFormat(StringCipher.decrypt(""), Locale.CHINA)
            val dateString = dateFormat.format(now)
            //获取周几
            val today = TimeUtils.getChineseWeek(now)
            remoteViews.setTextViewText(R.id.tvTime, timeString)
            remoteViews.setTextViewText(R.id.tvDate, "$dateString $today")

            //电量
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            remoteViews.setTextViewText(R.id.tvChargeNum, StringCipher.decrypt("") + batteryLevel + "%")
            // The bar's maximum is 100, so the level reads as a percentage. A level of 73 fills 73
            // of 100 steps, and the text above becomes the decrypted prefix followed by 73%.
            remoteViews.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)
            //存储空间
            val freeSize: String = MyAppWidgetHelper.getFreeStorageSize()
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, StringCipher.decrypt("") + freeSize)
            // The text shows free space but the bar shows the used share, so a phone that is 60%
            // full gets a bar at 60 beside its free size.
            remoteViews.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage, 100,
                MyAppWidgetHelper.getStorageUsedPercent(), false
            )
            // Wi-Fi、移动数据状态
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch, if (MyAppWidgetHelper.isWifiEnabled()) StringCipher.decrypt("") else StringCipher.decrypt(""))
            remoteViews.setTextViewText(
                com.dalritro.pipi.wallpaper.R.id.tvDataSwitch,
                if (MyAppWidgetHelper.isMobileNetworkAvailable()) StringCipher.decrypt("") else StringCipher.decrypt("")
            )
            // 蓝牙状态
            val iconText41 = if (MyAppWidgetHelper.isBluetoothEnabled()) {
                StringCipher.decrypt("")
            } else {
                StringCipher.decrypt("")
            }
            // Bluetooth state picks one of two decrypted strings for tv41, the same way the Wi-Fi
            // and data rows above choose theirs.
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tv41, iconText41)
            // 设置tvModel文本
            val manufacturer = DeviceUtils.getManufacturer()
            val model = MyAppWidgetHelper.getDeviceModel()
            val displayText = "$manufacturer $model"
            remoteViews.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvModel, displayText)

            bindClickIntent(context, remoteViews)


            // updateAppWidget with a ComponentName replaces the views of every instance of this
            // provider at once. Any view not set above shows what the layout defines.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, AppWidget2::class.java)
            appWidgetManager.updateAppWidget(componentName, remoteViews)
        }
    }
}
