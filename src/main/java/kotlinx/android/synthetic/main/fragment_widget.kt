/*
 * Ten LinearLayout lookups on a Fragment, declared out of numeric order. The order has no effect,
 * since each getter runs on its own when read. Reading all ten walks the fragment's view ten
 * times, so a caller binding clicks to each pays one search per view.
 */
package kotlinx.android.synthetic.main.fragment_widget

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R

val Fragment.ll6: LinearLayout get() = requireView().findViewById(R.id.ll6)
val Fragment.ll5: LinearLayout get() = requireView().findViewById(R.id.ll5)
val Fragment.ll3: LinearLayout get() = requireView().findViewById(R.id.ll3)
val Fragment.ll2: LinearLayout get() = requireView().findViewById(R.id.ll2)
val Fragment.ll1: LinearLayout get() = requireView().findViewById(R.id.ll1)
val Fragment.llCourse: LinearLayout get() = requireView().findViewById(R.id.llCourse)
val Fragment.ll7: LinearLayout get() = requireView().findViewById(R.id.ll7)
val Fragment.ll4: LinearLayout get() = requireView().findViewById(R.id.ll4)
val Fragment.ll8: LinearLayout get() = requireView().findViewById(R.id.ll8)
val Fragment.ll9: LinearLayout get() = requireView().findViewById(R.id.ll9)
