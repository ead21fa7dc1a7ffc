/*
 * Getters for the followed-subjects list screen, each calling findViewById on the activity
 * whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_my_attention_subject

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.rcvList: RecyclerView get() = findViewById(R.id.rcvList)
val Activity.srl: SmartRefreshLayout get() = findViewById(R.id.srl)
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
