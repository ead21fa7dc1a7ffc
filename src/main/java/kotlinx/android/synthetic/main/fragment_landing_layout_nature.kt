/*
 * Fragment getters for a title, an image, a TabLayout and the same baseTabMoreOptionsIcon name as
 * fragment_landing_layout. Each read calls requireView and searches the whole fragment view.
 */
package kotlinx.android.synthetic.main.fragment_landing_layout_nature

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

val Fragment.tabNatureTitle: TextView get() = requireView().findViewById(R.id.tabNatureTitle)
val Fragment.tabNatureVip: ImageView get() = requireView().findViewById(R.id.tabNatureVip)
val Fragment.baseTabOptions: TabLayout get() = requireView().findViewById(R.id.baseTabOptions)
val Fragment.baseTabMoreOptionsIcon: ImageView get() = requireView().findViewById(R.id.baseTabMoreOptionsIcon)
