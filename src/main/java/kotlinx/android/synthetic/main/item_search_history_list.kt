/*
 * One text view looked up by id under a View receiver.
 */
package kotlinx.android.synthetic.main.item_search_history_list

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.tvTagName: TextView get() = findViewById(R.id.tvTagName)
