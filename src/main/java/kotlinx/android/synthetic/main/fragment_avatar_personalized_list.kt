/*
 * Two Fragment lookups that go through requireView, so they may be read only while the fragment's
 * view exists.
 */
package kotlinx.android.synthetic.main.fragment_avatar_personalized_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.rvAvatar: RecyclerView get() = requireView().findViewById(R.id.rvAvatar)
val Fragment.srlAvatar: SmartRefreshLayout get() = requireView().findViewById(R.id.srlAvatar)
