/*
 * Finds a close image, two price texts, a TimerTextView and a BoomImageView under a View. Each
 * getter returns the view already in the tree, so reading it twice gives the same object both
 * times.
 */
package kotlinx.android.synthetic.main.dialog_retain_vip_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.widget.TimerTextView
import com.dalritro.pipi.wallpaper.detail.elment.BoomImageView

val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.tvPrice: TextView get() = findViewById(R.id.tvPrice)
val View.tvOriginPrice: TextView get() = findViewById(R.id.tvOriginPrice)
val View.ttvTimer: TimerTextView get() = findViewById(R.id.ttvTimer)
val View.imgOpen: BoomImageView get() = findViewById(R.id.imgOpen)
