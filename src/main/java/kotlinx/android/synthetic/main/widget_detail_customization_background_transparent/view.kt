/*
 * View extensions that find the seek bar and its display text by id under a given view.
 */
package kotlinx.android.synthetic.main.widget_detail_customization_background_transparent.view

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.progress: SeekBar get() = findViewById(R.id.progress)
val View.progressDisplay: TextView get() = findViewById(R.id.progressDisplay)
