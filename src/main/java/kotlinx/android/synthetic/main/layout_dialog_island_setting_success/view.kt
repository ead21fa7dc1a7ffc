/*
 * The same three names on View, for when the layout is inflated into a view rather than set on an
 * Activity.
 */
package kotlinx.android.synthetic.main.layout_dialog_island_setting_success.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.flAd: FrameLayout get() = findViewById(R.id.flAd)
val View.imgSettingClose: ImageView get() = findViewById(R.id.imgSettingClose)
val View.tvSetCallSure: TextView get() = findViewById(R.id.tvSetCallSure)
