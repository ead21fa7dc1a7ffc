/*
 * Six lookups under a View, including a CheckBox and vLogin typed as a plain View. Reading cbAgree
 * returns the CheckBox itself, so its checked state is taken from the widget at the moment of the
 * call.
 */
package kotlinx.android.synthetic.main.layout_dialog_login

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.rlSwitch: RelativeLayout get() = findViewById(R.id.rlSwitch)
val View.cbAgree: CheckBox get() = findViewById(R.id.cbAgree)
val View.vLogin: View get() = findViewById(R.id.vLogin)
val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.tvAgreement: TextView get() = findViewById(R.id.tvAgreement)
val View.tvAgreement2: TextView get() = findViewById(R.id.tvAgreement2)
