/*
 * Finds a text, a preview image and a ViewPager2 in a Fragment's view. vpThemeSet here is on
 * Fragment, while activity_theme_set declares it on Activity.
 */
package kotlinx.android.synthetic.main.fragment_theme_set_img_wallpaper_item

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R

val Fragment.tvSetWallpaper: TextView get() = requireView().findViewById(R.id.tvSetWallpaper)
val Fragment.imgPre: ImageView get() = requireView().findViewById(R.id.imgPre)
val Fragment.vpThemeSet: ViewPager2 get() = requireView().findViewById(R.id.vpThemeSet)
