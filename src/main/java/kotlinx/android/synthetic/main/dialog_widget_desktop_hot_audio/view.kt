/*
 * Gives a View one RecyclerView, found by id on each read.
 */
package kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

val View.rvList: RecyclerView get() = findViewById(R.id.rvList)
