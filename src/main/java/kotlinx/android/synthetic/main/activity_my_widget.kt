/*
 * Typed getters for the my-widget screen's list, refresh layout and title bar, each calling
 * findViewById on the activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_my_widget

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.rcvList: RecyclerView get() = findViewById(R.id.rcvList)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.srlMyWidget: SmartRefreshLayout get() = findViewById(R.id.srlMyWidget)
val Activity.llBackTitle: LinearLayout get() = findViewById(R.id.llBackTitle)
/**
 * titleLine is typed as a plain View.
 */
val Activity.titleLine: android.view.View get() = findViewById(R.id.titleLine)
