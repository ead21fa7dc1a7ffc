/*
 * Finds two views under any View receiver, searching that view and its children on each read.
 */
package kotlinx.android.synthetic.main.dialog_add_dynamic_widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.tvAdd: TextView get() = findViewById(R.id.tvAdd)
