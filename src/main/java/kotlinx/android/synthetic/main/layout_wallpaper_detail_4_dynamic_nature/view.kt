/*
 * View extensions locating the detail page's root, player view, still image, floating panel,
 * set-wallpaper button and apply text by id under the page's view.
 */
package kotlinx.android.synthetic.main.layout_wallpaper_detail_4_dynamic_nature.view

import com.dalritro.pipi.wallpaper.R

val android.view.View.flRoot: android.widget.FrameLayout get() = findViewById(R.id.flRoot)
val android.view.View.surfaceView: com.google.android.exoplayer2.ui.StyledPlayerView get() = findViewById(R.id.surfaceView)
val android.view.View.ivDetail: android.widget.ImageView get() = findViewById(R.id.ivDetail)
val android.view.View.clFloat: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.clFloat)
val android.view.View.setWallpaper: android.widget.LinearLayout get() = findViewById(R.id.setWallpaper)
val android.view.View.tvApplySkin: android.widget.TextView get() = findViewById(R.id.tvApplySkin)
