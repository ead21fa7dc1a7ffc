/*
 * Builds and sends a webpage share through the WeChat OpenSDK. shareToWeChat wraps a
 * WXWebpageObject in a WXMediaMessage with a title, a description and a 150x150 PNG thumbnail made
 * from the app icon. It then sends a SendMessageToWX.Req through an IWXAPI. The API object is
 * created on the first share from the cached MainApplication instance and reused afterwards.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import java.io.ByteArrayOutputStream
import unnamed.StringCipher

/**
 * desc:微信分享封装
 */
object ShareManager {

    private val shareTitle: String = StringCipher.decrypt("")

    private val shareDescription: String = StringCipher.decrypt("")

    /**
     * Kotlin lazy is synchronized by default, so concurrent first shares still create only one
     * IWXAPI.
     */
    private val apiLazy = lazy {
        WXAPIFactory.createWXAPI(MainApplication.getCachedInstance(), StringCipher.decrypt(""), false)
    }

    private fun compressToBytes(bitmap: Bitmap, recycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        // After recycling, the caller must not touch the bitmap again; only the returned bytes
        // remain usable.
        if (recycle) bitmap.recycle()
        val bytes = output.toByteArray()
        try {
            output.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return bytes
    }

    private fun getApi(): IWXAPI = apiLazy.value

    private fun buildTransaction(type: String?): String {
        // The transaction tag is the type followed by the current milliseconds. For example, type
        // "a" at 1234 ms gives "a1234", and a null type gives just "1234".
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    fun shareToWeChat(context: Context, flag: Int = 0) {
        val webpage = WXWebpageObject().apply {
            webpageUrl = ""
        }
        val msg = WXMediaMessage(webpage).apply {
            title = shareTitle
            description = shareDescription
            val thumb = BitmapFactory.decodeResource(context.resources, R.mipmap.icon)
            val thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true)
            // The scaled copy is separate, so the original can be freed here, and compressToBytes
            // frees the copy.
            thumb.recycle()
            thumbData = compressToBytes(thumbBmp, true)
        }
        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction(StringCipher.decrypt(""))
            message = msg
            // Flag 0 sends to a chat and 1 to the timeline; any other value falls back to a chat.
            scene = when (flag) {
                0 -> SendMessageToWX.Req.WXSceneSession
                1 -> SendMessageToWX.Req.WXSceneTimeline
                else -> SendMessageToWX.Req.WXSceneSession
            }
        }
        getApi().sendReq(req)
    }
}
