/*
 * Typed getters for the charge screen's permission rows: each text view has a matching check
 * image, and every read calls findViewById on the activity.
 */
package kotlinx.android.synthetic.main.activity_permission_for_charge

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.tvOpenFloatPermission: TextView get() = findViewById(R.id.tvOpenFloatPermission)
/**
 * The img…Ok images pair with the tvOpen… text views above them: float, lock and pop.
 */
val Activity.imgOpenFloatOk: ImageView get() = findViewById(R.id.imgOpenFloatOk)
val Activity.tvOpenLockShow: TextView get() = findViewById(R.id.tvOpenLockShow)
val Activity.imgOpenLockOk: ImageView get() = findViewById(R.id.imgOpenLockOk)
val Activity.tvOpenPop: TextView get() = findViewById(R.id.tvOpenPop)
val Activity.imgOpenPopOk: ImageView get() = findViewById(R.id.imgOpenPopOk)
