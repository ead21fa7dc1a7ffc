/*
 * Typed getters for the decorate screen's refresh layout, list and buttons, each calling
 * findViewById on the activity whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_decorate

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.srlHomeTab: SmartRefreshLayout get() = findViewById(R.id.srlHomeTab)
val Activity.listHomeTab: RecyclerView get() = findViewById(R.id.listHomeTab)
val Activity.imgHomeListTop: ImageView get() = findViewById(R.id.imgHomeListTop)
val Activity.imgClose: ImageView get() = findViewById(R.id.imgClose)
/**
 * Returns the view whose id is rootView, which is not necessarily the window's root.
 */
val Activity.rootView: View get() = findViewById(R.id.rootView)
