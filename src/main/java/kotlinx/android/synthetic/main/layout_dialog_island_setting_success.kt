/*
 * Three Activity lookups for a FrameLayout, a close image and a text, searched in the window on
 * each read.
 */
package kotlinx.android.synthetic.main.layout_dialog_island_setting_success

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val Activity.flAd: FrameLayout get() = findViewById(R.id.flAd)
val Activity.imgSettingClose: ImageView get() = findViewById(R.id.imgSettingClose)
val Activity.tvSetCallSure: TextView get() = findViewById(R.id.tvSetCallSure)
