/*
 * Each getter asks the Activity for the view with one id and returns it cast to the declared
 * class, from an ImageView up to a LottieAnimationView. A view of another class under that id
 * fails the cast. No reference is kept, so each read repeats the search.
 */
package kotlinx.android.synthetic.main.activity_touch_wallpaper_detail

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R

val Activity.tvSetWallpaper: TextView get() = findViewById(R.id.tvSetWallpaper)
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.rlGuideAnimContainer: RelativeLayout get() = findViewById(R.id.rlGuideAnimContainer)
val Activity.lottieView: LottieAnimationView get() = findViewById(R.id.lottieView)
val Activity.tvCheckMore: TextView get() = findViewById(R.id.tvCheckMore)
val Activity.glContainer: FrameLayout get() = findViewById(R.id.glContainer)
