/*
 * Typed lookups of views by id on an Activity. Each property is a getter that runs findViewById on
 * every read, so nothing is cached, and a view is found only once the Activity's content holds it.
 */
package kotlinx.android.synthetic.main.activity_super_widget_detail

import com.dalritro.pipi.wallpaper.R

val android.app.Activity.ivClose: android.widget.ImageView get() = findViewById(R.id.ivClose)
val android.app.Activity.bg: android.widget.ImageView get() = findViewById(R.id.bg)
val android.app.Activity.widgetContainer: android.widget.FrameLayout get() = findViewById(R.id.widgetContainer)
val android.app.Activity.cbWallpaper: android.widget.CheckBox get() = findViewById(R.id.cbWallpaper)
val android.app.Activity.abApply: com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton get() = findViewById(R.id.abApply)
val android.app.Activity.loadingView: android.widget.ProgressBar get() = findViewById(R.id.loadingView)
