/*
 * Looks up a close image and two texts under a View. The close view here is named ivClose, not
 * imgClose.
 */
package kotlinx.android.synthetic.main.dialog_subscription_rule.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.ivClose: ImageView get() = findViewById(R.id.ivClose)
val View.tvAgree: TextView get() = findViewById(R.id.tvAgree)
val View.tvRule: TextView get() = findViewById(R.id.tvRule)
