/*
 * A SmartRefreshLayout and a RecyclerView found through requireView on every read, written with
 * full class names.
 */
package kotlinx.android.synthetic.main.fragment_widget_category

import com.dalritro.pipi.wallpaper.R

val androidx.fragment.app.Fragment.srlWidget: com.scwang.smart.refresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.srlWidget)
val androidx.fragment.app.Fragment.rvWidget: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rvWidget)
