/*
 * Fragment lookups for a list, clNoNetRoot and a SmartRefreshLayout. clNoNetRoot is declared on
 * Fragment in several of these packages, so import only one of them wherever it is used.
 */
package kotlinx.android.synthetic.main.fragment_landing_item_layout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

val Fragment.recyclerViewLandingItem: RecyclerView get() = requireView().findViewById(R.id.recyclerViewLandingItem)
val Fragment.clNoNetRoot: ConstraintLayout get() = requireView().findViewById(R.id.clNoNetRoot)
val Fragment.refreshLandingItem: com.scwang.smart.refresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLandingItem)
