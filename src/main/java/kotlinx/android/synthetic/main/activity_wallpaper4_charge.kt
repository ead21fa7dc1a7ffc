/*
 * Looks up a title, a SmartRefreshLayout and a RecyclerView on an Activity. The search covers the
 * content set by setContentView, so reads made before that find nothing.
 */
package kotlinx.android.synthetic.main.activity_wallpaper4_charge

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.srlWallPaperList: SmartRefreshLayout get() = findViewById(R.id.srlWallPaperList)
val Activity.listWallPaperListAct: RecyclerView get() = findViewById(R.id.listWallPaperListAct)
