/*
 * Typed getters for the tabbed wallpaper screen: a TabLayout, a ViewPager2, the category popup and
 * the no-network layout, each calling findViewById on the activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_cp_wallpaper

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.google.android.material.tabs.TabLayout

// the views of res/layout/activity_cp_wallpaper.xml, as CpWallpaperActivity looks them up
val Activity.tbHome: TabLayout get() = findViewById(R.id.tbHome)
val Activity.vpHome: ViewPager2 get() = findViewById(R.id.vpHome)
val Activity.imgHomeMore: ImageView get() = findViewById(R.id.imgHomeMore)
/**
 * The custom CategoryPopLayout is cast from the inflated view, so the layout must use that class.
 */
val Activity.categoryPopLayout: CategoryPopLayout get() = findViewById(R.id.categoryPopLayout)
val Activity.clNoNetRoot: ConstraintLayout get() = findViewById(R.id.clNoNetRoot)
