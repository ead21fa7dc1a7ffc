/*
 * A single Fragment lookup of rcvList through requireView. The same name is also declared in other
 * packages.
 */
package kotlinx.android.synthetic.main.fragment_item_4_mine_has_set

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

val Fragment.rcvList: RecyclerView get() = requireView().findViewById(R.id.rcvList)
