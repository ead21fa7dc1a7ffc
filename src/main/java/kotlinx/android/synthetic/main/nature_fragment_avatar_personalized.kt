/*
 * Fragment extensions that find the category tabs and pager and the switch row and its text by id
 * through requireView(), so reads before the view is created throw.
 */
package kotlinx.android.synthetic.main.nature_fragment_avatar_personalized

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

val Fragment.tbCategory: TabLayout get() = requireView().findViewById(R.id.tbCategory)
val Fragment.vpCategory: ViewPager2 get() = requireView().findViewById(R.id.vpCategory)
val Fragment.llSwitch: LinearLayout get() = requireView().findViewById(R.id.llSwitch)
val Fragment.tvSwitch: TextView get() = requireView().findViewById(R.id.tvSwitch)
