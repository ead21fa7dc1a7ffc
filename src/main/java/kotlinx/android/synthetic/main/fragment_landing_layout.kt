/*
 * One Fragment lookup of an ImageView, repeated through requireView on every read.
 */
package kotlinx.android.synthetic.main.fragment_landing_layout

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R

val Fragment.baseTabMoreOptionsIcon: ImageView get() = requireView().findViewById(R.id.baseTabMoreOptionsIcon)
