/*
 * Fragment lookups for a refresh layout, an image, a TabLayout, a ViewPager2 and a text view. Each
 * getter is stateless and independent of the others. The only rule on order is that the fragment's
 * view must already exist, because requireView throws otherwise.
 */
package kotlinx.android.synthetic.main.fragment_theme

import android.widget.TextView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.srlCustomize: SmartRefreshLayout get() = requireView().findViewById(R.id.srlCustomize)
val Fragment.imgThemePhoto: ImageView get() = requireView().findViewById(R.id.imgThemePhoto)
val Fragment.tbTheme: TabLayout get() = requireView().findViewById(R.id.tbTheme)
val Fragment.vpTheme: ViewPager2 get() = requireView().findViewById(R.id.vpTheme)
val Fragment.themeUseTheTutorial: TextView get() = requireView().findViewById(R.id.themeUseTheTutorial)
