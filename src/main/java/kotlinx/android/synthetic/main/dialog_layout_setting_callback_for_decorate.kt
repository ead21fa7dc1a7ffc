/*
 * Four getters on View for the texts and close image of one layout. The receiver must be the
 * layout's root or an ancestor of it, since findViewById searches only downward.
 */
package kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.tv2: TextView get() = findViewById(R.id.tv2)
val View.tv3: TextView get() = findViewById(R.id.tv3)
val View.tvSure: TextView get() = findViewById(R.id.tvSure)
val View.imgSettingClose: ImageView get() = findViewById(R.id.imgSettingClose)
