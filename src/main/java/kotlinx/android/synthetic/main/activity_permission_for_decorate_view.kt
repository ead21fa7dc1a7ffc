/*
 * Typed getters for the decorate-view permission screen's texts, images and sections, each calling
 * findViewById on the activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_permission_for_decorate_view

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R

/**
 * The numbered names such as tv21, tv22, tv31 and img21 are the ids as written in the layout.
 */
val Activity.tv21: TextView get() = findViewById(R.id.tv21)
val Activity.tv31: TextView get() = findViewById(R.id.tv31)
val Activity.tvAccessible: TextView get() = findViewById(R.id.tvAccessible)
val Activity.tvCourse: TextView get() = findViewById(R.id.tvCourse)
val Activity.tv22: TextView get() = findViewById(R.id.tv22)
val Activity.tvQQGroup: TextView get() = findViewById(R.id.tvQQGroup)
val Activity.llBackTitle: LinearLayout get() = findViewById(R.id.llBackTitle)
/**
 * clFloat and clAccessible are the containers of the two sections, tvFloat and tvAccessible their
 * text views.
 */
val Activity.clFloat: ConstraintLayout get() = findViewById(R.id.clFloat)
val Activity.img31: ImageView get() = findViewById(R.id.img31)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvFloat: TextView get() = findViewById(R.id.tvFloat)
val Activity.clAccessible: ConstraintLayout get() = findViewById(R.id.clAccessible)
val Activity.tv2: TextView get() = findViewById(R.id.tv2)
val Activity.img21: ImageView get() = findViewById(R.id.img21)
val Activity.tv32: TextView get() = findViewById(R.id.tv32)
