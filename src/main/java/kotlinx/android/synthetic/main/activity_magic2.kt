package kotlinx.android.synthetic.main.activity_magic2

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R

val Fragment.tvTitle: TextView get() = requireView().findViewById(R.id.tvTitle)
