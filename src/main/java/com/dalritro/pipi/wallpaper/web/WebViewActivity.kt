/*
 * Shows the video-ringtone web page from UserSessionManager's ringtone config in a WebView with
 * JavaScript on. onCreate closes the screen at once when that URL is null or empty. Back presses
 * step through the page history before leaving, and the WebView is destroyed along with the
 * activity.
 */
package com.dalritro.pipi.wallpaper.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import unnamed.UserSessionManager

/** The video ringtone page: the web page the server's ringtone config names, shown in the app. */
class WebViewActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java)
            // A context that is not an activity has no task of its own to start into, so NEW_TASK
            // is added in that case. An activity context starts the page in its own task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        val url = UserSessionManager.ringtoneConfig.videoRingtoneUrl
        if (url.isNullOrEmpty()) finish() else webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
