/*
 * Extension getters that fetch five views from an Activity's window by id each time they are read.
 * Keep the result in a local when the same view is used many times in a row.
 */
package kotlinx.android.synthetic.main.activity_wall_paper_list_mine

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.tvSelectView: TextView get() = findViewById(R.id.tvSelectView)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tbMine: TabLayout get() = findViewById(R.id.tbMine)
val Activity.vpMine: ViewPager2 get() = findViewById(R.id.vpMine)
