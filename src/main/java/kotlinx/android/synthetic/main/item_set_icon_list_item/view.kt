/*
 * Finds two images and a label under a View. Each read searches that View's subtree again.
 */
package kotlinx.android.synthetic.main.item_set_icon_list_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.imgIcon: ImageView get() = findViewById(R.id.imgIcon)
val View.tvLabel: TextView get() = findViewById(R.id.tvLabel)
val View.imgSelect: ImageView get() = findViewById(R.id.imgSelect)
