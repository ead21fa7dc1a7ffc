/*
 * Finds a close image, two texts and a FrameLayout under a View, with one subtree search per read.
 */
package kotlinx.android.synthetic.main.layout_exit_dialog.view

import com.dalritro.pipi.wallpaper.R

val android.view.View.imgClose: android.widget.ImageView get() = findViewById(R.id.imgClose)
val android.view.View.tvCancel: android.widget.TextView get() = findViewById(R.id.tvCancel)
val android.view.View.tvExit: android.widget.TextView get() = findViewById(R.id.tvExit)
val android.view.View.flAd: android.widget.FrameLayout get() = findViewById(R.id.flAd)
