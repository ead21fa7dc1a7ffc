/*
 * Shows a two-column, paged grid of community videos with pull-to-refresh and load-more, and
 * records tracking events when the screen starts, on back, when scrolling stops and on item taps.
 * Pages come from VideoCommunityPresenter.loadVideoList using page and pageSize. showVideos either
 * replaces or appends the list, and advances page only after a full page. A pull to refresh goes
 * through resetAndLoad, which clears the helper's reported ids and restarts at page 1. Tapping an
 * item opens VideoCommunityDetailAct with the position and a copy of the loaded list.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import kotlinx.android.synthetic.main.activity_video_community_list.*
import unnamed.EventTracker
import unnamed.StringCipher

class VideoCommunityListAct : BaseActivity() {

    /**
     * Next page to request; while it is 1 the result replaces the list, and showVideos increments
     * it after each full page.
     */
    var page = 1
    /**
     * Sent to the presenter, and also the threshold showVideos uses to decide whether more pages
     * exist.
     */
    var pageSize = 10

    /**
     * Bound to the adapter in initEvent, and its reported ids are cleared on every refresh.
     */
    var dataHelper = ListDataEventHelper()

    var adapter = VideoCommunityListAdapter()

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, VideoCommunityListAct::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_video_community_list

    /**
     * Runs each time the screen becomes visible again, not only on first creation.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.copy(
                source = StringCipher.decrypt(""),
                module = StringCipher.decrypt(""),
                action = StringCipher.decrypt("")
            )
        )
    }

    override fun initData() {
        super.initData()
        srlVideoCommunity.setRefreshHeader(ClassicsHeader(this))
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
        // Load-more requests use the current page, which showVideos has already advanced after the
        // previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun initViews() {
        super.initViews()
    }

    override fun initEvent() {
        super.initEvent()
        imgBack.setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.copy(
                    source = StringCipher.decrypt(""),
                    module = StringCipher.decrypt(""),
                    section = StringCipher.decrypt(""),
                    action = StringCipher.decrypt("")
                )
            )
            finish()
        }
        srlVideoCommunity.setOnRefreshListener {
            resetAndLoad()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringCipher.decrypt(""),
                        EventTracker.copy(
                            source = StringCipher.decrypt(""),
                            module = StringCipher.decrypt(""),
                            action = StringCipher.decrypt("")
                        )
                    )
                }
            }
        })
        adapter.setOnItemClickListener { _, _, pos ->
            val data = ArrayList(adapter.data)
            // The tracking event is sent only for a position inside the copy; the detail screen is
            // opened either way.
            if (pos < data.size) {
                val bean = data[pos]
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.copy(
                        source = StringCipher.decrypt(""),
                        module = StringCipher.decrypt(""),
                        section = StringCipher.decrypt(""),
                        action = StringCipher.decrypt(""),
                        itemId = bean.videoId ?: ""
                    )
                )
            }
            VideoCommunityDetailAct.launch(
                this@VideoCommunityListAct,
                VideoCommunityDetailAct.DataBean(pos, data)
            )
        }
        // Each id the helper passes back is recorded through reportVideoClick.
        dataHelper.bind(adapter) { data ->
            reportVideoClick(data.beanId)
        }
    }

    override fun postData() {
        super.postData()
        // A null result goes to clearState instead of showVideos, so the list and page stay as
        // they were.
        VideoCommunityPresenter.loadVideoList(page, pageSize) { list ->
            list?.let { showVideos(it) } ?: clearState()
        }
    }

    private fun resetAndLoad() {
        // Clearing the reported ids lets items that show up again after the refresh be reported
        // again.
        dataHelper.clearReportedIds()
        page = 1
        postData()
    }

    private fun clearState() {

    }

    private fun showVideos(data: ArrayList<VideoCommunityBean>) {
        // Page 1 means a refresh or first load: stop the refresh animation, replace the list, and
        // report visible items after 100 ms so the grid has laid out the new rows.
        if (page == 1) {
            srlVideoCommunity?.finishRefresh()
            adapter.setList(data)
            rcvList?.postDelayed({ dataHelper.reportVisibleItems() }, 100)
        } else {
            adapter.addData(data)
        }
        // With pageSize 10, a result of 10 items keeps load-more on and moves page from 1 to 2. A
        // result of 7 items calls loadMoreEnd and leaves page unchanged.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Records a tracking event carrying the given item id.
     */
    fun reportVideoClick(id: String) {
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.copy(
                source = StringCipher.decrypt(""),
                module = StringCipher.decrypt(""),
                section = StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                itemId = id
            )
        )
    }
}
