/*
 * Hosts a WebView, inflated from a layout, inside a FrameLayout and loads a page whose address
 * depends on the login state. setupWebView must be called after construction. It stores the
 * callback, applies the shared settings, installs a page client and a chrome client that handles
 * popup windows and script alerts, exposes a JsBridge bound to the callback to page script, and
 * then loads the URL. Tapping the no-network view hides it and reloads the page, and
 * goBackIfPossible lets the host send back presses into page history. Views are looked up through
 * viewCache, which keeps them until clearViewCache is called.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.AccountManager
import unnamed.JsBridge
import unnamed.PageClient
import unnamed.StringCipher
import unnamed.WebCallback

class DeskWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    // Looks up a view by id once and keeps it for later calls
    fun findCachedView(id_int: Int): View? {
        // getOrPut stores only non-null results, because the `return null` inside the lambda
        // returns from findCachedView itself, so a missing id is never cached and is searched
        // again on the next call.
        return viewCache.getOrPut(id_int) {
            findViewById(id_int) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Keyed by view id, it holds references to every view found until clearViewCache empties it.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Chosen once at construction from AccountManager.checkLogin(), so a later login change does
     * not alter the address this instance loads.
     */
    private val url =
        if (AccountManager.checkLogin()) (StringCipher.decrypt("")) else (StringCipher.decrypt(""))

    private var callback: WebCallback? = null

    /**
     * Inflating here ensures the ids looked up in setupWebView already exist when it is called.
     */
    init {
        inflateWebLayout()
    }

    private fun inflateWebLayout() {
        // Inflated with a null root and then added, so the layout root's own layout_ attributes
        // are not applied against this FrameLayout.
        val webLayout =
            LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null)
        addView(webLayout)
    }

    private fun finishActivity() {
        (context as Activity).finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.loadsImagesAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Together with javaScriptCanOpenWindowsAutomatically, this makes window.open from page
        // script reach onCreateWindow below.
        settings.setSupportMultipleWindows(true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(sf: WebCallback?) {
        this.callback = sf
        // Each `!!` throws if the layout lacks seahorseWebview; after the first lookup, the cached
        // instance is returned.
        val webSettings = (findCachedView(R.id.seahorseWebview)!! as WebView).settings
        configureWebSettings(webSettings)

        (findCachedView(R.id.seahorseWebview)!! as WebView).webViewClient = PageClient()
        (findCachedView(R.id.seahorseWebview)!! as WebView).webChromeClient =
            object : WebChromeClient() {
                // Hands a freshly configured WebView to the new-window request
                override fun onCreateWindow(
                    view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?
                ): Boolean {
                    // The popup WebView reuses this chrome client, so nested popups are handled
                    // the same way, but it gets no PageClient and is not added to any view here.
                    val newWebView = WebView(context)
                    configureWebSettings(newWebView.settings)
                    newWebView.webChromeClient = this
                    // The transport must be filled and the message sent for the new window to
                    // attach; returning true tells WebView that a window was supplied.
                    val transport = resultMsg!!.obj as WebView.WebViewTransport
                    transport.webView = newWebView
                    resultMsg.sendToTarget()
                    return true
                }

                override fun onJsAlert(
                    view: WebView?, url: String?, message: String?, result: JsResult?
                ): Boolean {

                    // The dialog is shown and the alert is confirmed right away, so page script
                    // continues without waiting for the user to close it.
                    AlertDialog.Builder(view!!.context).setMessage(message)
                        .setCancelable(true)
                        .show()
                    result!!.confirm()
                    return true
                }
            }


        (findCachedView(R.id.seahorseWebview)!! as WebView).addJavascriptInterface(
            JsBridge().apply { bindCallback(sf) }, StringCipher.decrypt("")
        )

        // A tap hides the no-network view and retries the same url.
        findCachedView(R.id.clNoNetRoot)!!.setOnClickListener {
            findCachedView(R.id.clNoNetRoot)!!.visibility = GONE
            (findCachedView(R.id.seahorseWebview)!! as WebView).loadUrl(url)
        }
        (findCachedView(R.id.seahorseWebview)!! as WebView).loadUrl(url)
    }

    /**
     * Returns true when the back action was used to move back in page history, and false so the
     * caller can handle it otherwise.
     */
    fun goBackIfPossible(): Boolean {
        if ((findCachedView(R.id.seahorseWebview)!! as WebView).canGoBack()) {
            // Hides the no-network view before going back so the earlier page is visible.
            findCachedView(R.id.clNoNetRoot)!!.visibility = GONE
            (findCachedView(R.id.seahorseWebview)!! as WebView).goBack()
            return true
        }
        return false;
    }

}
