/*
 * Typed getters for the guest-mode wallpaper list screen, each calling findViewById on the
 * activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_guest_mode_wallpaper_list

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

val Activity.llBackTitle: LinearLayout get() = findViewById(R.id.llBackTitle)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.rcvList: RecyclerView get() = findViewById(R.id.rcvList)
/**
 * clNoNetRoot is declared under the same name for other layouts too; the import decides which
 * file's getter is used.
 */
val Activity.clNoNetRoot: ConstraintLayout get() = findViewById(R.id.clNoNetRoot)
