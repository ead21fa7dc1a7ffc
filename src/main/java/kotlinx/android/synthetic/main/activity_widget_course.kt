/*
 * Gives an Activity its title text and WebView, each fetched by id on every read.
 */
package kotlinx.android.synthetic.main.activity_widget_course

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.mWebView: android.webkit.WebView get() = findViewById(R.id.mWebView)
