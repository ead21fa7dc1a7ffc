/*
 * A RecyclerView and a SmartRefreshLayout fetched from a Fragment's view. srlWallPaperList has the
 * same name as an Activity getter, and the receiver type tells the two apart.
 */
package kotlinx.android.synthetic.main.fragment_wall_paper_list_mine

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.rcvWallpaperListFrag: RecyclerView get() = requireView().findViewById(R.id.rcvWallpaperListFrag)
val Fragment.srlWallPaperList: SmartRefreshLayout get() = requireView().findViewById(R.id.srlWallPaperList)
