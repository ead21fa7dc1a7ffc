/*
 * The same two lookups, but on a View, so they reach only views inside the receiver's subtree.
 */
package kotlinx.android.synthetic.main.dialog_desktop_island_repair.view

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.tvFloat: TextView get() = findViewById(R.id.tvFloat)
val View.tvAccessible: TextView get() = findViewById(R.id.tvAccessible)
