/*
 * Typed view lookups for an Activity, with one findViewById per read. The imgClose here has the
 * same name and receiver as the one in activity_theme_set, so a call in a file importing both
 * packages is ambiguous.
 */
package kotlinx.android.synthetic.main.activity_vip_for_launch

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.VipProductView

val Activity.vipProductView: VipProductView get() = findViewById(R.id.vipProductView)
val Activity.imgClose: ImageView get() = findViewById(R.id.imgClose)
val Activity.flLaunch4Ad: FrameLayout get() = findViewById(R.id.flLaunch4Ad)
val Activity.llLaunchAd: LinearLayout get() = findViewById(R.id.llLaunchAd)
