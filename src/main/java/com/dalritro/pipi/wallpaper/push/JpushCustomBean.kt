/*
 * Plain data holder for a push payload. Its public mutable fields start empty or zero, so a JSON
 * parse fills only the keys the message carries. NotificationCustomBean extends it with layout and
 * routing fields.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringCipher

@Keep
open class JpushCustomBean : Serializable {
    /**
     * 目标页面
     *  1：跳转Main首页
     *  2：跳转每日推荐页面
     *  3：跳转透明页面
     *  4：跳转主题页面
     * 如果类型为空，则默认为Main
     */
    var targetPage: Int = 0

    /**
     * 消息id
     */
    var messageId: String = ""

    /**
     * 推送布局背景图片
     */
    var backgroundImage: String = ""

    /**
     * 颜色;"#ff0000"
     */
    var backgroundColor: String = ""

    /**
     * 布局1，文案内容id
     */
    var copywritingId: String = ""

    /**
     * Image URLs. PushNotificationCustomManager shows only the first entry, and an empty list
     * skips the image step.
     */
    var imageArrList:ArrayList<String> = arrayListOf()

    /**
     * Joins a decrypted label before each field and ends with ")". targetPage comes last.
     */
    override fun toString(): String {
        return StringCipher.decrypt("") +
            messageId +
            StringCipher.decrypt("") +
            backgroundImage +
            StringCipher.decrypt("") +
            backgroundColor +
            StringCipher.decrypt("") +
            copywritingId +
            StringCipher.decrypt("") +
            imageArrList +
            StringCipher.decrypt("") +
            targetPage + ")"
    }
}
