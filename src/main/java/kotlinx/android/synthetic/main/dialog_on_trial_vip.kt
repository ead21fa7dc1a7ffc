/*
 * View lookups for a close image, a text and a BoomConstraintLayout. Each read casts the view it
 * finds to its declared class.
 */
package kotlinx.android.synthetic.main.dialog_on_trial_vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout

val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.tvOnTrialVip: TextView get() = findViewById(R.id.tvOnTrialVip)
val View.clOnTrialVip: BoomConstraintLayout get() = findViewById(R.id.clOnTrialVip)
