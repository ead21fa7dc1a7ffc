/*
 * One getter for the custom DeskWebView, calling findViewById on the activity each time it is
 * read.
 */
package kotlinx.android.synthetic.main.activity_desk

import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView

val Activity.mWebView: DeskWebView get() = findViewById(R.id.mWebView)
