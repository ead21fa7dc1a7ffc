/*
 * Two TextView lookups under a View, repeated on every read.
 */
package kotlinx.android.synthetic.main.item_search_guess_list.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.tvTagName: TextView get() = findViewById(R.id.tvTagName)
val View.imgRankNum: TextView get() = findViewById(R.id.imgRankNum)
