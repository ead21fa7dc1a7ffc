/*
 * Fragment lookups for a TabLayout, a ViewPager2, clNoNetRoot and an image. tbHome, vpHome and
 * clNoNetRoot are also declared on Fragment in layout_fragment_home, so importing both packages
 * makes those names ambiguous.
 */
package kotlinx.android.synthetic.main.layout_fragment_effects

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

val Fragment.tbHome: TabLayout get() = requireView().findViewById(R.id.tbHome)
val Fragment.vpHome: ViewPager2 get() = requireView().findViewById(R.id.vpHome)
val Fragment.clNoNetRoot: ConstraintLayout get() = requireView().findViewById(R.id.clNoNetRoot)
val Fragment.imgAdd: ImageView get() = requireView().findViewById(R.id.imgAdd)
