/*
 * Getters for the back button, refresh layout and list of the daily-recommend screen, each calling
 * findViewById on the activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_day_recommend

import android.app.Activity
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.refreshDayRecommend: com.scwang.smart.refresh.layout.SmartRefreshLayout get() = findViewById(R.id.refreshDayRecommend)
val Activity.timeRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.timeRecyclerView)
