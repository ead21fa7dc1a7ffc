/*
 * View extensions finding the avatar list and title text by id under a given widget view.
 */
package kotlinx.android.synthetic.main.widget_detail_custom_avatar

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

val View.rvAvatar: RecyclerView get() = findViewById(R.id.rvAvatar)
val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
