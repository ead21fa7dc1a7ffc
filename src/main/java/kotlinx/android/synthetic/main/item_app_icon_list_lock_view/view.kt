/*
 * Gives a View one ImageView, imgIcon, found by id when read.
 */
package kotlinx.android.synthetic.main.item_app_icon_list_lock_view.view

import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

val View.imgIcon: ImageView get() = findViewById(R.id.imgIcon)
