/*
 * Each show method picks an OperationType with a title and a text string for post. post makes sure
 * the channel exists and builds an auto-cancelling notification whose tap starts the app's launch
 * activity. It then posts that notification under an id derived from the type; showIconTimeWidgets
 * reuses the time-widgets text with its own title.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import java.text.DateFormat
import java.util.Date

/** Posts the scheduled notifications; a tap opens the app. */
object OperationActions {
    private const val CHANNEL_ID = "operation"

    fun showBrandNewWallpapers() =
        post(OperationType.brandNewWallpapers, R.string.operation_brand_new_title, R.string.operation_brand_new_text)

    fun showDailyRecommendation() =
        post(OperationType.dailyRecommendation, R.string.operation_daily_title, R.string.operation_daily_text)

    fun showTimeWidgets() =
        post(OperationType.timeWidgets, R.string.operation_time_widgets_title, R.string.operation_time_widgets_text)

    fun showIconTimeWidgets() =
        post(OperationType.iconTimeWidgets, R.string.operation_icon_time_widgets_title, R.string.operation_time_widgets_text)

    private fun post(type: OperationType, titleId: Int, textId: Int) {
        val context: Context = Utils.getApp()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O; creating one again with the same id adds no second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.operation_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val contentIntent = launch?.let {
            // type.id as request code keeps one PendingIntent per type; with no launch intent the
            // notification gets no tap action.
            PendingIntent.getActivity(context, type.id, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        // The text string is formatted with today's date in the locale's full style.
        val today = DateFormat.getDateInstance(DateFormat.FULL).format(Date())
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_operation_notification)
            .setContentTitle(context.getString(titleId))
            .setContentText(context.getString(textId, today))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        // The id is 3000 plus type.id, so each type replaces its own earlier notification, e.g.
        // type id 2 posts as 3002.
        manager.notify(NOTIFICATION_ID_BASE + type.id, notification)
    }

    const val NOTIFICATION_ID_BASE = 3000
}
