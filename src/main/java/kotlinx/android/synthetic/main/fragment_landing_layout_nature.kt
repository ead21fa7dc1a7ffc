package kotlinx.android.synthetic.main.fragment_landing_layout_nature

import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

val Fragment.tabNatureTitle: TabLayout get() = requireView().findViewById(R.id.tabNatureTitle)
val Fragment.tabNatureVip: TabLayout get() = requireView().findViewById(R.id.tabNatureVip)
