/*
 * Exposes five views of an Activity's content as extension properties. Each read searches the
 * window's view tree again and casts the view it finds to the declared type.
 */
package kotlinx.android.synthetic.main.activity_theme_set

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

val Activity.vLine: View get() = findViewById(R.id.vLine)
val Activity.tbThemeSet: TabLayout get() = findViewById(R.id.tbThemeSet)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.imgClose: ImageView get() = findViewById(R.id.imgClose)
val Activity.vpThemeSet: ViewPager2 get() = findViewById(R.id.vpThemeSet)
