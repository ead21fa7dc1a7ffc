/*
 * Puts the given service into the foreground with an ongoing, low-importance notification. On
 * Android 8 and later it first creates the notification channel. All callers share one channel and
 * one notification id, so each call replaces the same notification.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dalritro.pipi.wallpaper.R

/** Keeps the app's long-running services (charging animation, widgets) in the foreground with an ongoing notification. */
object MyForegroundService {
    private const val CHANNEL_ID = "foreground"
    const val NOTIFICATION_ID = 1001

    @JvmStatic
    fun startForeground(service: Service) {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; creating a channel that already exists
        // with the same id on a later call keeps that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, service.getString(R.string.foreground_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_operation_notification)
            .setContentTitle(service.getString(R.string.app_name))
            .setContentText(service.getString(R.string.foreground_running))
            .setOngoing(true)
            .build()
        // The service must call this within the system's time limit after being started as a
        // foreground service.
        service.startForeground(NOTIFICATION_ID, notification)
    }
}
