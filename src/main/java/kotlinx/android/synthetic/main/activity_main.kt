/*
 * Typed getters for the main screen's tabs, pager and desk panels, each calling findViewById on
 * the activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.viewPager: ViewPager2 get() = findViewById(R.id.viewPager)
val Activity.rlFeedback: RelativeLayout get() = findViewById(R.id.rlFeedback)
val Activity.themeHint: View get() = findViewById(R.id.themeHint)
/**
 * The names free_and_promotional and iv_btn_nature_video_ringtone follow their ids exactly,
 * underscores included.
 */
val Activity.free_and_promotional: FrameLayout get() = findViewById(R.id.free_and_promotional)
val Activity.iv_btn_nature_video_ringtone: ImageView get() = findViewById(R.id.iv_btn_nature_video_ringtone)
/**
 * clDesk and clDeskVip are separate panels, and each has its own image and close button in the
 * getters below.
 */
val Activity.clDesk: ConstraintLayout get() = findViewById(R.id.clDesk)
val Activity.clDeskVip: ConstraintLayout get() = findViewById(R.id.clDeskVip)
val Activity.imgDesk4NoVip: ImageView get() = findViewById(R.id.imgDesk4NoVip)
val Activity.imgDesk4Vip: ImageView get() = findViewById(R.id.imgDesk4Vip)
val Activity.imgDeskClose: ImageView get() = findViewById(R.id.imgDeskClose)
val Activity.imgDeskVipClose: ImageView get() = findViewById(R.id.imgDeskVipClose)
