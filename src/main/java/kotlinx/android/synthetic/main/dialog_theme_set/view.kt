/*
 * The three texts of the Activity version plus a close image, all looked up under a View. This
 * suits a layout inflated outside an Activity window.
 */
package kotlinx.android.synthetic.main.dialog_theme_set.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.tvSetWallpaper: TextView get() = findViewById(R.id.tvSetWallpaper)
val View.tvSetWidget: TextView get() = findViewById(R.id.tvSetWidget)
val View.tvSetIcon: TextView get() = findViewById(R.id.tvSetIcon)
val View.close: ImageView get() = findViewById(R.id.close)
