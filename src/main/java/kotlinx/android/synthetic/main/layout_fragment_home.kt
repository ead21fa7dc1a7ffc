/*
 * Fragment getters for a ViewPager2, a TabLayout, an image, clNoNetRoot and a CategoryPopLayout.
 * Each calls requireView and then findViewById on every read, so it throws IllegalStateException
 * outside the fragment's view lifetime.
 */
package kotlinx.android.synthetic.main.layout_fragment_home

import com.dalritro.pipi.wallpaper.R

// the views of res/layout/layout_fragment_home.xml, as the code looks them up
val androidx.fragment.app.Fragment.vpHome: androidx.viewpager2.widget.ViewPager2 get() = requireView().findViewById(R.id.vpHome)
val androidx.fragment.app.Fragment.tbHome: com.google.android.material.tabs.TabLayout get() = requireView().findViewById(R.id.tbHome)
val androidx.fragment.app.Fragment.imgHomeMore: android.widget.ImageView get() = requireView().findViewById(R.id.imgHomeMore)
val androidx.fragment.app.Fragment.clNoNetRoot: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.clNoNetRoot)
/**
 * Returned as the project's CategoryPopLayout, so the view with this id must be of that class or
 * the cast fails.
 */
val androidx.fragment.app.Fragment.categoryPopLayout: com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout get() = requireView().findViewById(R.id.categoryPopLayout)
