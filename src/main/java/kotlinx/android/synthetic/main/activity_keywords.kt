/*
 * Getters for the keywords screen's title, refresh layout and list, each calling findViewById on
 * the activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_keywords

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.srlWallPaperList: SmartRefreshLayout get() = findViewById(R.id.srlWallPaperList)
val Activity.keywordsRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.keywordsRecyclerView)
