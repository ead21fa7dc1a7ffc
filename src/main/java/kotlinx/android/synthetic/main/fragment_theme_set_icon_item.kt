/*
 * Fragment getters for two texts, a list, a select-all text and a Group. Several names repeat
 * those of fragment_theme_download_icon_item on the same receiver, so a file should import only
 * one of the two packages.
 */
package kotlinx.android.synthetic.main.fragment_theme_set_icon_item

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.constraintlayout.widget.Group
import com.dalritro.pipi.wallpaper.R

val Fragment.tvGuide: TextView get() = requireView().findViewById(R.id.tvGuide)
val Fragment.tvInstallIcon: TextView get() = requireView().findViewById(R.id.tvInstallIcon)
val Fragment.rcvList: RecyclerView get() = requireView().findViewById(R.id.rcvList)
val Fragment.tvAllSelectImage: TextView get() = requireView().findViewById(R.id.tvAllSelectImage)
val Fragment.gpAllSelect: Group get() = requireView().findViewById(R.id.gpAllSelect)
