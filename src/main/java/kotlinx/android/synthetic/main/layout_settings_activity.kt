/*
 * Activity extension properties that find the settings screen's size text, about, policy and clean
 * rows, title, checkbox and quit text by id in the window on each read.
 */
package kotlinx.android.synthetic.main.layout_settings_activity

import android.app.Activity
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val Activity.tvCleanAbleSize: TextView get() = findViewById(R.id.tvCleanAbleSize)
val Activity.rlSettingAbout: RelativeLayout get() = findViewById(R.id.rlSettingAbout)
val Activity.rlSettingPolicy: RelativeLayout get() = findViewById(R.id.rlSettingPolicy)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.cbSettingSpecial: CheckBox get() = findViewById(R.id.cbSettingSpecial)
val Activity.tvSettingQuit: TextView get() = findViewById(R.id.tvSettingQuit)
val Activity.rlSettingClean: RelativeLayout get() = findViewById(R.id.rlSettingClean)
