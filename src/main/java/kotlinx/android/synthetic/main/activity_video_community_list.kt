/*
 * Declares each of three views twice, once on Activity and once on Fragment, so the same names
 * work in either host. The Activity form searches the window. The Fragment form calls requireView
 * first, so it throws IllegalStateException when the fragment has no view yet or no longer has
 * one.
 */
package kotlinx.android.synthetic.main.activity_video_community_list

import com.dalritro.pipi.wallpaper.R

val android.app.Activity.imgBack: android.widget.ImageView get() = findViewById(R.id.imgBack)
val androidx.fragment.app.Fragment.imgBack: android.widget.ImageView get() = requireView().findViewById(R.id.imgBack)
val android.app.Activity.srlVideoCommunity: com.scwang.smart.refresh.layout.SmartRefreshLayout get() = findViewById(R.id.srlVideoCommunity)
val androidx.fragment.app.Fragment.srlVideoCommunity: com.scwang.smart.refresh.layout.SmartRefreshLayout get() = requireView().findViewById(R.id.srlVideoCommunity)
val android.app.Activity.rcvList: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rcvList)
val androidx.fragment.app.Fragment.rcvList: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rcvList)
