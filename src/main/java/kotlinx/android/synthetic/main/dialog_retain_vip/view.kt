/*
 * Two View lookups, written with fully qualified class names instead of imports.
 */
package kotlinx.android.synthetic.main.dialog_retain_vip.view

import com.dalritro.pipi.wallpaper.R

val android.view.View.imgClose: android.widget.ImageView get() = findViewById(R.id.imgClose)
val android.view.View.tvLook: android.widget.TextView get() = findViewById(R.id.tvLook)
