/*
 * Ten lookups under a View: four ConstraintLayouts, a close image and five texts. The getters hold
 * no state and run in no set order, so reading one never affects another.
 */
package kotlinx.android.synthetic.main.dialog_set_multi_wallaper.view

import com.dalritro.pipi.wallpaper.R

/**
 * The four ConstraintLayout getters differ only in id. Each one walks the receiver's subtree on
 * its own, so touching all four costs four searches.
 */
val android.view.View.clMulti: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.clMulti)
val android.view.View.clSingle: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.clSingle)
val android.view.View.clVoiceNo: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.clVoiceNo)
val android.view.View.clVoiceYes: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.clVoiceYes)
val android.view.View.imgClose: android.widget.ImageView get() = findViewById(R.id.imgClose)
val android.view.View.tvMulti: android.widget.TextView get() = findViewById(R.id.tvMulti)
val android.view.View.tvSet: android.widget.TextView get() = findViewById(R.id.tvSet)
val android.view.View.tvSingle: android.widget.TextView get() = findViewById(R.id.tvSingle)
val android.view.View.tvVoiceNo: android.widget.TextView get() = findViewById(R.id.tvVoiceNo)
val android.view.View.tvVoiceYes: android.widget.TextView get() = findViewById(R.id.tvVoiceYes)
