/*
 * Typed getters for the app-switch screen's views, each one calling findViewById on the activity
 * whenever it is read. A caller imports the names from this package, because files for other
 * layouts declare the same names, such as imgBack and dragProgress.
 */
package kotlinx.android.synthetic.main.activity_app_switch

import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R

val Activity.tvWallVoiceInfo: TextView get() = findViewById(R.id.tvWallVoiceInfo)
val Activity.vBg1: View get() = findViewById(R.id.vBg1)
val Activity.cbChargeVoice: CheckBox get() = findViewById(R.id.cbChargeVoice)
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.cbWallpaperVoice: CheckBox get() = findViewById(R.id.cbWallpaperVoice)
/**
 * cbCharge, cbQq and cbWx are SelectTextView, unlike the CheckBox voice toggles, so CheckBox
 * methods are not available on them.
 */
val Activity.cbCharge: SelectTextView get() = findViewById(R.id.cbCharge)
val Activity.tvAlphaNum: TextView get() = findViewById(R.id.tvAlphaNum)
val Activity.cbQq: SelectTextView get() = findViewById(R.id.cbQq)
val Activity.vBg2: View get() = findViewById(R.id.vBg2)
val Activity.clRoot: ConstraintLayout get() = findViewById(R.id.clRoot)
val Activity.tvChargeVoice: TextView get() = findViewById(R.id.tvChargeVoice)
val Activity.cbWx: SelectTextView get() = findViewById(R.id.cbWx)
/**
 * dragProgress is the custom DragProgressBar, looked up the same way on each read.
 */
val Activity.dragProgress: DragProgressBar get() = findViewById(R.id.dragProgress)
val Activity.btWallpaper: TextView get() = findViewById(R.id.btWallpaper)
