/*
 * Finds a list, clNoNetRoot and a refresh layout in a Fragment's view. requireView throws
 * IllegalStateException before onCreateView has returned a view and after onDestroyView.
 */
package kotlinx.android.synthetic.main.fragment_gravity_wallpaper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

val Fragment.recyclerView4D: RecyclerView get() = requireView().findViewById(R.id.recyclerView4D)
val Fragment.clNoNetRoot: ConstraintLayout get() = requireView().findViewById(R.id.clNoNetRoot)
val Fragment.refresh4D: com.scwang.smart.refresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.refresh4D)
