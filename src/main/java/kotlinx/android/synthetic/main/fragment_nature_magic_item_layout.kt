/*
 * Three Fragment lookups written with full class names. Each read needs the fragment's view to
 * exist and runs findViewById again.
 */
package kotlinx.android.synthetic.main.fragment_nature_magic_item_layout

import com.dalritro.pipi.wallpaper.R

val androidx.fragment.app.Fragment.refreshMagic: com.scwang.smart.refresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.refreshMagic)
val androidx.fragment.app.Fragment.recyclerViewMagic: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recyclerViewMagic)
val androidx.fragment.app.Fragment.clNoNetRoot: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.clNoNetRoot)
