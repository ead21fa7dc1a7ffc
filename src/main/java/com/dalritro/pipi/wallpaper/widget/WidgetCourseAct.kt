/*
 * Shows a web page in a WebView, loading the debug or release base URL joined with path depending
 * on AccountManager test mode, and lets page scripts call an AppIdBridge registered under
 * jsInterfaceName. The view is set up in initData and the page is loaded in initListeners.
 */
package com.dalritro.pipi.wallpaper.widget

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_widget_course.*
import unnamed.AccountManager
import unnamed.AppIdBridge
import unnamed.StringCipher

class WidgetCourseAct : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_widget_course
    }

    override fun initViews() {
        super.initViews()
    }

    var jsInterfaceName = StringCipher.decrypt("")
    var debugUrl = StringCipher.decrypt("")
    var releaseUrl = StringCipher.decrypt("")
    var path = StringCipher.decrypt("")

    override fun initData() {
        super.initData()
        tvTitle.text = StringCipher.decrypt("")
        initWebView()
    }

    private fun initWebView() {
        mWebView.webChromeClient = WebChromeClient()

        // Remote debugging of the page is turned on only in test mode.
        WebView.setWebContentsDebuggingEnabled(AccountManager.isTestMode())

        mWebView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            // setAppCacheEnabled(true): removed from the SDK (API 33); the web cache is on by default
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            // With multiple windows turned off, window.open links load in this same WebView.
            setSupportMultipleWindows(false)
        }
        // A JavaScript interface is visible only to pages loaded after it is added, so it must be
        // registered before loadUrl runs.
        mWebView.addJavascriptInterface(AppIdBridge(), jsInterfaceName)

    }

    override fun initListeners() {
        super.initListeners()
        val url = if (AccountManager.isTestMode()) {
            "$debugUrl$path"
        } else {
            "$releaseUrl$path"

        }
        mWebView.loadUrl(
            url
        )
    }
}
