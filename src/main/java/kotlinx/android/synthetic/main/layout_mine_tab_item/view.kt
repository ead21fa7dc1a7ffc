/*
 * The same four lookups as the Activity variants, but searching a given View and its descendants,
 * such as an inflated tab item or page.
 */
package kotlinx.android.synthetic.main.layout_mine_tab_item.view

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

val View.tvTabItem: TextView get() = findViewById(R.id.tvTabItem)
val View.vpMine: ViewPager2 get() = findViewById(R.id.vpMine)
val View.tvSelectView: TextView get() = findViewById(R.id.tvSelectView)
val View.tbMine: TabLayout get() = findViewById(R.id.tbMine)
