/*
 * Fragment extension properties that look up the pager, tabs, add button, offline panel and search
 * box by id in requireView() on each read.
 */
package kotlinx.android.synthetic.main.layout_fragment_interact

import com.dalritro.pipi.wallpaper.R

// the views of res/layout/layout_fragment_interact.xml, as the code looks them up
val androidx.fragment.app.Fragment.vpHome: androidx.viewpager2.widget.ViewPager2 get() = requireView().findViewById(R.id.vpHome)
/**
 * requireView() throws IllegalStateException when read before the fragment's view exists or after
 * it is destroyed.
 */
val androidx.fragment.app.Fragment.tbHome: com.google.android.material.tabs.TabLayout get() = requireView().findViewById(R.id.tbHome)
val androidx.fragment.app.Fragment.imgAdd: android.widget.ImageView get() = requireView().findViewById(R.id.imgAdd)
val androidx.fragment.app.Fragment.clNoNetRoot: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.clNoNetRoot)
val androidx.fragment.app.Fragment.flSearch: android.widget.FrameLayout get() = requireView().findViewById(R.id.flSearch)
