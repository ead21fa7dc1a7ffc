/*
 * Finds a close image, a TabLayout and a ViewPager2 under a View. These getters only return the
 * views; the caller links the tabs to the pager.
 */
package kotlinx.android.synthetic.main.dialog_theme_set_icon_widget.view

import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.tbThemeSetIconAndWidgetDialog: TabLayout get() = findViewById(R.id.tbThemeSetIconAndWidgetDialog)
val View.vpThemeSetIconAndWidgetDialog: ViewPager2 get() = findViewById(R.id.vpThemeSetIconAndWidgetDialog)
