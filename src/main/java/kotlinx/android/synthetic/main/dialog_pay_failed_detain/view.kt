/*
 * Five lookups under a View for a close image and four texts. The search runs again on every read,
 * so store the views when updating them together.
 */
package kotlinx.android.synthetic.main.dialog_pay_failed_detain.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.tvOpen: TextView get() = findViewById(R.id.tvOpen)
val View.tvPrice: TextView get() = findViewById(R.id.tvPrice)
val View.tvInfo: TextView get() = findViewById(R.id.tvInfo)
val View.tvCountInfo: TextView get() = findViewById(R.id.tvCountInfo)
