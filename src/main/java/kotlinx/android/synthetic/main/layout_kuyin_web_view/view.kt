/*
 * Looks up the web view by id under any given View.
 */
package kotlinx.android.synthetic.main.layout_kuyin_web_view.view

import android.webkit.WebView
import android.view.View
import com.dalritro.pipi.wallpaper.R
val View.mWebView: WebView get() = findViewById(R.id.mWebView)
