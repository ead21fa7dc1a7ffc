/*
 * Declares rcvList and loading on both Activity and Fragment, so either host can use the same
 * names. The Fragment form goes through requireView, and the Activity form searches the window.
 */
package kotlinx.android.synthetic.main.fragment_set_success_recommend_item

import com.dalritro.pipi.wallpaper.R

val android.app.Activity.rcvList: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rcvList)
val androidx.fragment.app.Fragment.rcvList: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rcvList)
val android.app.Activity.loading: android.widget.ProgressBar get() = findViewById(R.id.loading)
val androidx.fragment.app.Fragment.loading: android.widget.ProgressBar get() = requireView().findViewById(R.id.loading)
