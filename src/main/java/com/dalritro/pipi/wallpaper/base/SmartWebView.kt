/*
 * RelativeLayout that inflates a layout holding a WebView, configures it and sends the hardware
 * back key to the WebView's history. The init order matters: inflating sets webView, and both the
 * settings and the key handling depend on it. From API 28, back is caught as an unhandled key
 * event through ViewCompat; before that, through an OnKeyListener on this layout. It also offers
 * URL loading, JS interface registration and a cached view-id lookup.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import unnamed.AppConfig

class SmartWebView<E> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), // 继承自相对布局，支持XML属性
    View.OnKeyListener, // 实现键盘监听接口
    ViewCompat.OnUnhandledKeyEventListenerCompat { // 实现未处理按键事件监听

    // WebView实例，用于加载和显示网页内容
    var webView: WebView? = null

    // 视图缓存映射表
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 配置段：初始化逻辑执行顺序，保证布局正确加载和事件绑定
     */
    init {
        inflateLayout()     // 1. 加载自定义布局，创建基础视图结构
        // This must run after inflateLayout, because webView?.apply silently skips every setting
        // while webView is still null.
        initWebView()       // 2. 初始化WebView，配置WebViewClient、ChromeClient和设置项
        bindKeyListener()   // 3. 绑定按键事件监听器
    }




    /**
     * 初始化WebSettings配置，开启JS支持、缩放、图片加载等常用功能
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView?.apply {
            webViewClient = createWebViewClient()
            webChromeClient = createWebChromeClient()
            val settings = this.settings
            settings.run {
                javaScriptEnabled = true             // 启用JS
                javaScriptCanOpenWindowsAutomatically = true // 允许JS打开新窗口
                useWideViewPort = true               // 支持视口自适应（页面宽度自适应）
                loadWithOverviewMode = true          // 页面完全加载后缩放至适合屏幕
                setSupportZoom(true)                 // 支持缩放
                setBuiltInZoomControls(true)         // 启用内置缩放控件
                displayZoomControls = false          // 隐藏缩放按钮
                loadsImagesAutomatically = true      // 自动加载图片
                cacheMode = WebSettings.LOAD_DEFAULT // 默认缓存模式
                setSupportMultipleWindows(true)      // 支持多窗口（配合WebChromeClient）
            }
            // This is a static switch, so it affects every WebView in the process, not just this
            // one.
            WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug())
        }
    }








    /**
     * 配置段：内部方法，加载布局并获取WebView
     */
    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_smart_web_view, this)
        // If the layout lacks the id wb, webView stays null and every WebView method on this class
        // does nothing.
        webView = findViewById(R.id.wb)
    }

    /**
     * 配置段：内部方法，绑定按键事件监听器
     */
    private fun bindKeyListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    /**
     * 配置段：重写onKey方法，处理硬件返回键事件
     * @return Boolean 是否消费了该事件（true表示已处理，false让系统继续分发）
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    /**
     * 配置段：重写onUnhandledKeyEvent方法，处理返回键事件
     * @return Boolean 是否消费了该事件（true表示已处理，false让系统继续分发）
     */
    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    private fun handleBackKey(event: KeyEvent?): Boolean {
        // Back is consumed on both DOWN and UP while there is history, but navigation happens only
        // on UP, so one press goes back one page. Without history it returns false, leaving back
        // to the system.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            if (event.action == KeyEvent.ACTION_UP) goBack()
            return true
        }
        return false
    }

    /**
     * 配置段：WebView后退操作
     */
    fun goBack() {
        webView?.goBack()
    }

    /**
     * 配置段：判断WebView是否可以后退
     * @return Boolean 是否存在历史记录
     */
    fun canGoBack(): Boolean {
        // Comparing with true turns a null webView into false.
        return webView?.canGoBack() == true
    }

    /**
     * 加载网页
     */
    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }






    /**
     * 注册JS交互接口
     */
    @SuppressLint("JavascriptInterface")
    fun <T> addJsInterface(tmp: Any, name: String) {
        // The object is exposed to page scripts as a global named name.
        webView?.addJavascriptInterface(tmp, name)
    }

    /**
     * 清除子视图缓存
     */
    fun clearCache() {
        viewCache.clear()
    }

    fun findCachedView(viewId: Int): View? {
        // A found view is stored until clearCache is called. The return inside the lambda exits
        // findCachedView before anything is stored, so missing ids are searched again on every
        // call.
        return viewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }

    /**
     * A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
     * another app.
     */
    private fun createWebViewClient() = WebViewClient()
    private fun createWebChromeClient() = WebChromeClient()


}
