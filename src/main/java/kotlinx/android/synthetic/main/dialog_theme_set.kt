/*
 * Finds three text views in an Activity's window. The .view package next to it offers the same
 * names on View.
 */
package kotlinx.android.synthetic.main.dialog_theme_set

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val Activity.tvSetWallpaper: TextView get() = findViewById(R.id.tvSetWallpaper)
val Activity.tvSetWidget: TextView get() = findViewById(R.id.tvSetWidget)
val Activity.tvSetIcon: TextView get() = findViewById(R.id.tvSetIcon)
