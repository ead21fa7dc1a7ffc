/*
 * Receives broadcasts from notification actions, reads an integer operation type from the intent
 * extras and dispatches it to one handler per PendingIntentEnum id; a type that matches no branch,
 * including the -1 default for a missing extra, does nothing. Each handler writes a log line, and
 * all but the timed preview handler report a tracking event through reportEvent before delegating
 * to NotificationConfig. The sound handler also flips the shared mute flag in
 * WallPaperModuleHelper and starts or stops the video wallpaper service.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.NotificationConfig
import unnamed.StringCipher

class OperateNotificationBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val operateType = intent.getIntExtra(StringCipher.decrypt(""), -1)
        when (operateType) {
            PendingIntentEnum.Sound.id -> {
                handleSound(context, intent)
            }
            PendingIntentEnum.SwitchPreview.id -> {
                handleSwitchPreview()
            }
            PendingIntentEnum.TimeSwitchPreview.id -> {
                handleTimeSwitchPreview()
            }
            PendingIntentEnum.LayoutBackground.id -> {
                handleLayoutBackground()
            }
        }
    }

    private fun handleSound(context: Context, intent: Intent) {
        Tag.logDefault(StringCipher.decrypt(""))
        reportEvent(StringCipher.decrypt(""))
        // A true flag mutes video, turns notification sound off and starts the service; false or a
        // missing extra unmutes, turns sound on and stops it, so all three settings always change
        // together.
        val open = intent.getBooleanExtra(StringCipher.decrypt(""), false)
        if (open) {
            WallPaperModuleHelper.isVideoMuted = true
            NotificationConfig.setSound(false)
            VideoWallpaperService.start(context)
        } else {
            WallPaperModuleHelper.isVideoMuted = false
            NotificationConfig.setSound(true)
            VideoWallpaperService.stop(context)
        }
    }

    private fun handleSwitchPreview() {
        Tag.logDefault(StringCipher.decrypt(""))
        reportEvent(StringCipher.decrypt(""))
        NotificationConfig.switchPreview()
    }

    /**
     * Unlike the other handlers this one reports no tracking event, only logs and delegates.
     */
    private fun handleTimeSwitchPreview() {
        Tag.logDefault(StringCipher.decrypt(""))

        NotificationConfig.timeSwitchPreview()
    }

    private fun handleLayoutBackground() {
        Tag.logDefault(StringCipher.decrypt(""))
        reportEvent(StringCipher.decrypt(""))
        NotificationConfig.layoutBackground()
    }

    /**
     * Only status varies between callers; page, location and action are the same for every
     * notification event.
     */
    private fun reportEvent(status: String) {
        EventTracker.report(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                page = StringCipher.decrypt(""),
                location = StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                status = status,
            )
        )
    }
}
