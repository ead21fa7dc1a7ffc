/*
 * Fragment extensions that look up the category pager and tabs and the two text views by id in
 * requireView() each time they are read, throwing when no view exists.
 */
package kotlinx.android.synthetic.main.xiyou_fragment_widget

import com.dalritro.pipi.wallpaper.R

val androidx.fragment.app.Fragment.vpCategory: androidx.viewpager2.widget.ViewPager2 get() = requireView().findViewById(R.id.vpCategory)
val androidx.fragment.app.Fragment.tbCategory: com.google.android.material.tabs.TabLayout get() = requireView().findViewById(R.id.tbCategory)
val androidx.fragment.app.Fragment.tvMyWidget: android.widget.TextView get() = requireView().findViewById(R.id.tvMyWidget)
val androidx.fragment.app.Fragment.tvGuide: android.widget.TextView get() = requireView().findViewById(R.id.tvGuide)
