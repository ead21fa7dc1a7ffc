/*
 * Receives a broadcast carrying an integer operation type and routes it to the matching
 * OperationActions call, writing a log entry first; the four types checked are brand-new
 * wallpapers, daily recommendation, time widgets and icon time widgets.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.OperationActions
import unnamed.StringCipher

class NotificationWidgetsBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra reads as -1, which matches no branch unless an OperationType id is -1,
        // so the intent is then dropped.
        val cacheType = intent.getIntExtra(StringCipher.decrypt(""), -1)
        if (cacheType == OperationType.brandNewWallpapers.id) {
            Tag.logDefaultTag(StringCipher.decrypt(""))
            OperationActions.showBrandNewWallpapers()
        } else if (cacheType == OperationType.dailyRecommendation.id) {
            Tag.logDefaultTag(StringCipher.decrypt(""))
            OperationActions.showDailyRecommendation()
        }else if (cacheType == OperationType.timeWidgets.id) {
            Tag.logDefaultTag(StringCipher.decrypt(""))
            OperationActions.showTimeWidgets()
        }else if (cacheType == OperationType.iconTimeWidgets.id) {
            Tag.logDefaultTag(StringCipher.decrypt(""))
            OperationActions.showIconTimeWidgets()
        }
    }

}
