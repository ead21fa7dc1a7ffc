/*
 * Shows a vertical list of landing wallpapers that snaps one page at a time; the start method
 * hands the list over through the companion's static pending field. Once scrolling stops, the
 * fully visible page goes to select, which passes it on to the adapter only when it differs from
 * current. When the user comes back from the wallpaper chooser with this app's live wallpaper
 * active, the chosen name and element group are saved and the set-success flow runs for the
 * adapter's current item.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.ActivityMapper
import unnamed.LandingWallpaperHelper

/** Pages through landing (particle) wallpapers; the page that settles loads its element packs and previews them live. */
class LandingPreviewActivity : BaseActivity() {

    private val adapter = LandingPreviewAdapter()
    private var current = -1

    override fun getLayoutId() = R.layout.activity_landing_preview

    override fun initViews() {
        // When no list was handed over, an empty one is used, and the empty check below then
        // finishes the screen.
        val beans = pending ?: LandingBeanList()
        val list = findViewById<RecyclerView>(R.id.rcvLandingPreview)
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.layoutManager = manager
        PagerSnapHelper().attachToRecyclerView(list)
        adapter.setActivity(this)
        adapter.category = category
        list.adapter = adapter
        adapter.setList(beans.listData)
        if (beans.listData.isEmpty()) {
            finish()
            return
        }
        // An out-of-range start position is clamped: with 5 items, 7 becomes 4 and -2 becomes 0.
        val start = beans.position.coerceIn(0, beans.listData.size - 1)
        list.scrollToPosition(start)
        // Posted so that the first selection runs after the list has laid itself out at the start
        // position.
        list.post { select(start) }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // findFirstCompletelyVisibleItemPosition gives -1 when no page is fully shown, and
                // select ignores that value.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) select(manager.findFirstCompletelyVisibleItemPosition())
            }
        })
    }

    private fun select(position: Int) {
        // Repeats of the page already selected are skipped, so the adapter is not told the same
        // page twice.
        if (position < 0 || position == current || isFinishing) return
        current = position
        adapter.selectItem(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // back from the live-wallpaper chooser: keep the choice once our service is the wallpaper
        if (requestCode == 400 && current >= 0 && LandingWallpaperHelper.isLiveWallpaperActive(this)) {
            LandingWallpaperHelper.saveSelectedName()
            LandingWallpaperHelper.saveElementGroup()
            WallPaperModuleHelper.handleSetSuccessFlow(this, SetSuccessScene.GRAVITY_WALLPAPER, adapter.currentItem, pageTag)
        }
    }

    companion object {
        private var pending: LandingBeanList? = null

        /** The category the open preview was started from. */
        var category: CategoryBean? = null

        /**
         * The list and the category travel in static fields, not in the Intent. A context that is
         * not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun start(context: Context, beanList: LandingBeanList, category: CategoryBean? = null, sourceType: PageTag = PageTag.UNKNOWN) {
            pending = beanList
            this.category = category
            val intent = Intent(context, LandingPreviewActivity::class.java)
            ActivityMapper.putPageTag(intent, sourceType)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
