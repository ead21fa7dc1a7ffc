/*
 * Finds an image, two texts and two more views under a View. If the receiver's class has its own
 * member named close or confirm, Kotlin calls that member instead of these extensions.
 */
package kotlinx.android.synthetic.main.dialog_new_user_reward

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.rewardImage: ImageView get() = findViewById(R.id.rewardImage)
val View.rewardTitle: TextView get() = findViewById(R.id.rewardTitle)
val View.rewardDetail: TextView get() = findViewById(R.id.rewardDetail)
val View.close: ImageView get() = findViewById(R.id.close)
val View.confirm: TextView get() = findViewById(R.id.confirm)
