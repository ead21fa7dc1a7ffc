/*
 * Looks up two text views on an Activity, so the getters work only after that Activity's content
 * holds them.
 */
package kotlinx.android.synthetic.main.dialog_desktop_island_repair

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val Activity.tvFloat: TextView get() = findViewById(R.id.tvFloat)
val Activity.tvAccessible: TextView get() = findViewById(R.id.tvAccessible)
