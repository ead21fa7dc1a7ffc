/*
 * Six view getters on Activity, each doing a fresh findViewById. tvTitle is declared on Activity
 * in several of these packages, so a caller must import only one of them.
 */
package kotlinx.android.synthetic.main.activity_widget_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val Activity.tvSetWidget: TextView get() = findViewById(R.id.tvSetWidget)
val Activity.llBackTitle: LinearLayout get() = findViewById(R.id.llBackTitle)
val Activity.tv4: TextView get() = findViewById(R.id.tv4)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.imgWidget: ImageView get() = findViewById(R.id.imgWidget)
val Activity.tv2: TextView get() = findViewById(R.id.tv2)
