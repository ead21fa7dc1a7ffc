/*
 * Three text views found under a View by id, with one subtree search per property read.
 */
package kotlinx.android.synthetic.main.dialog_save_widget_success_and_guide.view

import com.dalritro.pipi.wallpaper.R

val android.view.View.tvMessage: android.widget.TextView get() = findViewById(R.id.tvMessage)
val android.view.View.tvCheck: android.widget.TextView get() = findViewById(R.id.tvCheck)
val android.view.View.tvClose: android.widget.TextView get() = findViewById(R.id.tvClose)
