/*
 * Getters for the title and the tab options icon; tvTitle can be read from a fragment or from an
 * activity.
 */
package kotlinx.android.synthetic.main.activity_magic2

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R

/**
 * requireView() makes this throw while the fragment has no view.
 */
val Fragment.tvTitle: TextView get() = requireView().findViewById(R.id.tvTitle)
val android.app.Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val android.app.Activity.baseTabMoreOptionsIcon: android.widget.ImageView get() = findViewById(R.id.baseTabMoreOptionsIcon)
