/*
 * Handles the broadcast that follows a widget pin request. It accepts only intents whose action
 * equals pinAction and that carry both a widget ID and a task ID. It then records the pair through
 * NewAppWidgetManager, shows a short toast and posts a WidgetIdPair on the default EventBus.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

import org.greenrobot.eventbus.EventBus

import unnamed.Logger
import unnamed.StringCipher
import unnamed.WidgetIdPair

/**
 * Widget 添加广播接收器
 */
class PinAppWidgetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }

        if (intent == null) {
            return
        }

        if (intent.action != pinAction) {
            return
        }

        val widgetId = intent.getIntExtra(StringCipher.decode(""), -1)
        val taskId = intent.getIntExtra(StringCipher.decode(""), -1)

        // A missing extra reads as -1, so an absent or -1 value for either ID drops the broadcast.
        if (widgetId == -1 || taskId == -1) {
            return
        }

        Logger.log(StringCipher.decode(""), StringCipher.decode(""))
        Logger.log(StringCipher.decode(""), "${StringCipher.decode("")}$widgetId${StringCipher.decode("")}$taskId")

        NewAppWidgetManager.saveWidgetRecord(widgetId, taskId)

        ToastUtils.showShort(StringCipher.decode(""))
        // WidgetIdPair takes the task ID first, the reverse of the order in which the extras are
        // read.
        EventBus.getDefault().post(WidgetIdPair(taskId, widgetId))
    }

    companion object {

        @JvmField
        val pinAction: String = StringCipher.decode("")
    }
}
