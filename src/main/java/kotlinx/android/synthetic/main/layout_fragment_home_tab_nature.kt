/*
 * The same three fragment lookups by the same ids as the home tab file; the imported package picks
 * the names, while R.id decides which view comes back.
 */
package kotlinx.android.synthetic.main.layout_fragment_home_tab_nature

import com.dalritro.pipi.wallpaper.R

val androidx.fragment.app.Fragment.srlHomeTab: com.scwang.smart.refresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.srlHomeTab)
val androidx.fragment.app.Fragment.listHomeTab: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.listHomeTab)
val androidx.fragment.app.Fragment.imgHomeListTop: android.widget.ImageView get() = requireView().findViewById(R.id.imgHomeListTop)
