/*
 * Typed getters for the author page's tabs, pager and header views, each calling findViewById on
 * the activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_author_user_info

import android.app.Activity
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

val Activity.tvTabItem: TextView get() = findViewById(R.id.tvTabItem)
val Activity.vpMine: ViewPager2 get() = findViewById(R.id.vpMine)
val Activity.tvSelectView: TextView get() = findViewById(R.id.tvSelectView)
val Activity.tbMine: TabLayout get() = findViewById(R.id.tbMine)
/**
 * These three spell out their types in full instead of importing them; they work the same as the
 * getters above.
 */
val android.app.Activity.authorName: android.widget.TextView get() = findViewById(R.id.authorName)
val android.app.Activity.authorAvatar: android.widget.ImageView get() = findViewById(R.id.authorAvatar)
val android.app.Activity.authorClose: android.widget.ImageView get() = findViewById(R.id.authorClose)
