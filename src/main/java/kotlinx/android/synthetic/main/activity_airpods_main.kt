/*
 * Typed getters for the view set up by this layout. Each read calls findViewById on the activity,
 * so a view that is used often is best read once into a local.
 */
package kotlinx.android.synthetic.main.activity_airpods_main

import com.dalritro.pipi.wallpaper.R

/**
 * The name is just the view id; it is not tied to any closing behaviour of the activity.
 */
val android.app.Activity.close: android.widget.ImageView get() = findViewById(R.id.close)
val android.app.Activity.tvPreview: android.widget.TextView get() = findViewById(R.id.tvPreview)
val android.app.Activity.tvClose: android.widget.TextView get() = findViewById(R.id.tvClose)
/**
 * Custom view classes are cast from whatever the layout inflated, so the layout must declare these
 * classes or a subclass of them for the read to succeed.
 */
val android.app.Activity.wsAirpodsContainer: com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout get() = findViewById(R.id.wsAirpodsContainer)
val android.app.Activity.airpodsPreview: com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView get() = findViewById(R.id.airpodsPreview)
/**
 * etName is the custom CustomEditText, not a plain EditText, so it carries that class's own
 * members as well.
 */
val android.app.Activity.etName: com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText get() = findViewById(R.id.etName)
val android.app.Activity.rvStyle: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rvStyle)
val android.app.Activity.tvProblem: android.widget.TextView get() = findViewById(R.id.tvProblem)
val android.app.Activity.tvProblemD: android.widget.TextView get() = findViewById(R.id.tvProblemD)
val android.app.Activity.abSetting: com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton get() = findViewById(R.id.abSetting)
val android.app.Activity.airpodsPopView: com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView get() = findViewById(R.id.airpodsPopView)
