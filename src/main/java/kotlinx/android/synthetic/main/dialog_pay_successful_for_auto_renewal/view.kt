/*
 * Three lookups under a View: a close image and two texts, each fetched by id every time it is
 * read.
 */
package kotlinx.android.synthetic.main.dialog_pay_successful_for_auto_renewal.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.tvInfo: TextView get() = findViewById(R.id.tvInfo)
val View.tvSure: TextView get() = findViewById(R.id.tvSure)
