/*
 * Two Fragment lookups, a guide text and a RecyclerView, each resolved through requireView when
 * read.
 */
package kotlinx.android.synthetic.main.fragment_theme_set_widget_item

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

val Fragment.tvGuide: TextView get() = requireView().findViewById(R.id.tvGuide)
val Fragment.rcvList: RecyclerView get() = requireView().findViewById(R.id.rcvList)
