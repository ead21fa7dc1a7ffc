/*
 * Shows a list of gravity wallpapers in a vertical RecyclerView that snaps one page at a time.
 * Only the page that is fully on screen once scrolling stops is selected, and selecting it makes
 * the adapter preview it. The list and its start position come through the companion's pending
 * field, which start() sets before it launches the activity.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.ActivityMapper

/** Pages through gravity (4D) wallpapers one screen at a time; the page that settles downloads and previews its wallpaper. */
class GravityPreviewActivity : BaseActivity() {

    private val adapter = GravityPreviewAdapter()
    /**
     * -1 means no page has been selected yet, so the first select() call always goes through.
     */
    private var current = -1

    override fun getLayoutId() = R.layout.activity_gravity_preview

    override fun initViews() {
        // With nothing pending, the list is empty and the screen closes right away.
        val beans = pending ?: GravityBeanList()
        val list = findViewById<RecyclerView>(R.id.rcvGravityPreview)
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.layoutManager = manager
        PagerSnapHelper().attachToRecyclerView(list)
        adapter.setActivity(this)
        adapter.setPreviewLayout(findViewById<FrameLayout>(R.id.flGravityPreview))
        list.adapter = adapter
        adapter.setList(beans.listData)
        // Finishing here also avoids coerceIn, because with no items the range 0..-1 would be
        // invalid.
        if (beans.listData.isEmpty()) {
            finish()
            return
        }
        // For example, position 12 in a list of 5 opens at index 4.
        val start = beans.position.coerceIn(0, beans.listData.size - 1)
        list.scrollToPosition(start)
        // Posted so the selection waits for the first layout after the scroll.
        list.post { select(start) }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Between pages no item is fully visible, the position comes back as -1, and
                // select() ignores it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) select(manager.findFirstCompletelyVisibleItemPosition())
            }
        })
    }

    private fun select(position: Int) {
        // Re-selecting the page already shown, or selecting while the activity is finishing, does
        // nothing.
        if (position < 0 || position == current || isFinishing) return
        current = position
        adapter.selectItem(position)
    }

    override fun onDestroy() {
        // The preview is released before the base class tears the activity down.
        adapter.releasePreview()
        super.onDestroy()
    }

    companion object {
        /**
         * Held statically rather than in the intent, so it stays set after the screen closes until
         * the next start().
         */
        private var pending: GravityBeanList? = null
        private var launchSource = PageTag.UNKNOWN

        val launcher: Companion get() = this

        /** Where the open preview was started from, for reports. */
        fun getLaunchSource(): PageTag = launchSource

        fun start(context: Context, beanList: GravityBeanList, sourceType: PageTag = PageTag.UNKNOWN) {
            pending = beanList
            launchSource = sourceType
            val intent = Intent(context, GravityPreviewActivity::class.java)
            ActivityMapper.putPageTag(intent, sourceType)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
