/*
 * A RelativeLayout that inflates a layout holding mWebView, sets it up for JavaScript pages with
 * cookies, DOM storage and a transparent background, and lets the back key walk back through web
 * history. The init order matters because initWebView and the key handling use mWebView, which
 * exists only after inflation. On Android P and later the back key arrives through the
 * unhandled-key listener, and on older versions through a plain OnKeyListener; both paths go to
 * handleBackKey. Callers open pages with loadUrl and expose objects through addJsInterface.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.*
import unnamed.AccountManager
import unnamed.StringCipher

class KuYinWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {

    init {
        // Must run first so the synthetic mWebView lookup finds the inflated child.
        inflateLayout()
        initWebView()
        registerKeyListener()
    }

    private fun registerKeyListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    private fun initWebView() {
        // Colour 0 is fully transparent, so the page is drawn over whatever lies behind this
        // layout.
        mWebView.setBackgroundColor(0)
        // 背景完全透明
        mWebView.background.alpha = 0
        // WebViewClient允许WebView在打开URL时，响应各种通知、请求事件等；
        // 设置WebViewClient对象，并处理各种通知、请求等事件。
        mWebView.webViewClient = createWebViewClient()
        // WebChormeClient是辅助WebView处理javascript的对话框、网站图标、网站标题等。
        mWebView.webChromeClient = createChromeClient()
        // An initial scale of 100 means 100 percent, with no zoom.
        mWebView.setInitialScale(100)

        val settings = mWebView.settings
        configureSettings(settings)

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are enabled for this WebView only, not globally.
        cookieManager.setAcceptThirdPartyCookies(mWebView, true)

        mWebView.requestFocus()

        // This is a static switch, so it applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(AccountManager.isDebugEnabled())
    }

    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    private fun configureSettings(settings: WebSettings) {
        // 设置是否支持Javascript,通常情况下使用javascript都是要开启的
        settings.javaScriptEnabled = true

        //将网页图片调整到适合WebView的大小
        settings.useWideViewPort = true
        // 缩放至屏幕的大小
        settings.loadWithOverviewMode = true

        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
    }

    private fun inflateLayout() {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_kuyin_web_view, this)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    private fun handleBackKey(event: KeyEvent?): Boolean {
        // Example: a back press with history returns true on ACTION_DOWN without navigating, then
        // goes back once on ACTION_UP. Without history it returns false, so the host handles back
        // as usual.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                if (event.action == KeyEvent.ACTION_UP) goBack()
                return true
            }
        }
        return false
    }

    fun goBack() {
        mWebView?.goBack()
    }

    fun canGoBack(): Boolean {
        return mWebView?.canGoBack() ?: false
    }

    fun loadUrl(url: String) {
        val headers: MutableMap<String, String> = HashMap()
        // Sends one extra request header whose name comes from StringCipher and whose value is the
        // URL being loaded.
        headers[StringCipher.decrypt("")] = url
        mWebView?.loadUrl(url, headers)

    }

    @SuppressLint("JavascriptInterface")
    fun addJsInterface(@NonNull mListener: Any, @NonNull interfaceName: String) {
        // The object's @JavascriptInterface methods become callable from page script as
        // interfaceName, starting from the next page load.
        mWebView.addJavascriptInterface(mListener, interfaceName)
    }
}
