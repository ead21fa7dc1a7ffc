/*
 * Receives JPush SDK callbacks for this app. Custom messages are handed to
 * PushMessageHelper.handleMessage, and the registration id is saved through RegistrationHelper.
 * The command-result, multi-action, notification-arrived and notification-opened callbacks only
 * write log lines.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONException
import unnamed.PushMessageHelper
import unnamed.RegistrationHelper
import unnamed.StringCipher

/**
 *
 *消息可分为两种:
 *- 自定义消息 和 通知。通知：接收到的消息进行通知栏展示
 * - onMessage() 处理自定义消息
 * - onNotifyMessageArrived()- 极光接收到的通知
 * - onNotifyMessageOpened() - 当用户打开的时候触发
 * - onMultiActionClicked() - 自定义的一些按钮
 *
 */

class WallpaperJPushReceiver : JPushMessageReceiver() {
    /**
     *
     * 命令执行的结果
     */
    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        // A null cmdMessage appends the text "null" to the log line.
        Tag.logDefaultTag(StringCipher.decrypt("") + cmdMessage?.cmd)
    }


    /**
     * 极光发送过来的自定义消息会进这个回调，然后这里的处理也是如果弹出系统的通知需要在这里处理
     * 接收到自定义消息,不会弹出系统通知栏的消息
     *
     *
     */
    @Throws(JSONException::class)
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // A null context or message is dropped before logging or handling.
        if (context == null)
            return
        if (customMessage == null)
            return
        Tag.logDebugTag(StringCipher.decrypt("") + customMessage)

        //消息处理
        PushMessageHelper.handleMessage(context, customMessage)
    }


    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        Tag.logDefaultTag(StringCipher.decrypt(""))
    }


    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        Tag.logDefaultTag(StringCipher.decrypt(""))
    }


    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        Tag.logDefaultTag(StringCipher.decrypt(""))
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.logDefaultTag(StringCipher.decrypt("") + registrationId)
        // The !! throws NullPointerException if the SDK passes a null registration id, and the id
        // is not saved.
        RegistrationHelper.saveRegistrationId(registrationId!!)
    }
}
