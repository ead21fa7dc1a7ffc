/*
 * Finds a save text and a RecyclerView in a Fragment's view, through requireView, on each read.
 */
package kotlinx.android.synthetic.main.fragment_theme_download_widget_item

import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R

val Fragment.tvSave: TextView get() = requireView().findViewById(R.id.tvSave)
val Fragment.widgetDownloadRecyclerView: RecyclerView get() = requireView().findViewById(R.id.widgetDownloadRecyclerView)
