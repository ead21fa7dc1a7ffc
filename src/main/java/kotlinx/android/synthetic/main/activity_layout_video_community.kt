/*
 * Each view has two getters, one for an activity and one for a fragment, so the same layout works
 * as either content view.
 */
package kotlinx.android.synthetic.main.activity_layout_video_community

import com.dalritro.pipi.wallpaper.R

val android.app.Activity.imgClose: android.widget.ImageView get() = findViewById(R.id.imgClose)
/**
 * The fragment getter searches the fragment's own view through requireView(), which throws
 * IllegalStateException when the fragment has no view, such as before onCreateView or after
 * onDestroyView.
 */
val androidx.fragment.app.Fragment.imgClose: android.widget.ImageView get() = requireView().findViewById(R.id.imgClose)
val android.app.Activity.imgPreView: android.widget.ImageView get() = findViewById(R.id.imgPreView)
val androidx.fragment.app.Fragment.imgPreView: android.widget.ImageView get() = requireView().findViewById(R.id.imgPreView)
val android.app.Activity.rcvList: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rcvList)
val androidx.fragment.app.Fragment.rcvList: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rcvList)
