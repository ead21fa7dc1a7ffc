/*
 * One ImageView, previewMinImage, looked up under a View when read.
 */
package kotlinx.android.synthetic.main.item_text_lock_main_list.view

import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

val View.previewMinImage: ImageView get() = findViewById(R.id.previewMinImage)
