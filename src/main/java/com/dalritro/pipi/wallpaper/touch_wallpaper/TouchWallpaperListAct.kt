/*
 * Shows a two-column grid of touch wallpapers, fetched through HomePresenter in pages of 20.
 * initListeners requests the current page. On success the results are filtered to
 * TouchWallpaperBean and passed to showList, and on failure onLoadFailed runs. The page counter is
 * shared state: pull-to-refresh resets it to 1 and showList advances it after a non-empty batch.
 * Both callbacks read it to choose between replacing and appending, or between the no-network
 * panel and the load-more footer. Start, scroll-idle and item taps each send a tracking event
 * tagged with pageTag.info.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.ActivityMapper
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.StringCipher

class TouchWallpaperListAct : BaseActivity {
    private var presenter = HomePresenter()
    /**
     * The 1-based page to request next; it only moves forward after a non-empty batch, so a failed
     * or empty load asks for the same page again.
     */
    private var page = 1
    private var adapter = TouchWallpaperListAdapter()
    private var category: CategoryBean? = null

    constructor() : super()

    constructor(categoryBean: CategoryBean) : super() {
        category = categoryBean
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_touch_wallpaper_list
    }

    private fun getPageName(): String {
        return StringCipher.decrypt("")
    }

    private fun finishRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishRefresh()
    }

    public override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEventParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                actionType = StringCipher.decrypt(""),
                pageName = pageTag.info
            )
        )
    }

    fun showList(list: ArrayList<TouchWallpaperBean>) {
        finishRefresh()
        // The first page replaces the list, later pages are appended.
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // An empty batch ends load-more and leaves page unchanged; e.g. after pages 1 and 2 return
        // items page is 3, and if page 3 returns nothing it stays 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            ++page
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response, even an empty one, hides the no-network panel.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    fun onLoadFailed() {
        finishRefresh()
        // With no list on screen yet, a first-page failure shows the retry panel; on later pages
        // only the load-more footer is reset so scrolling can trigger another attempt.
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.rcvList)
            .layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refreshView).setRefreshHeader(
            ClassicsHeader(
                this
            )
        )
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking only when scrolling settles means one fling sends one event instead of
                // one per scroll callback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringCipher.decrypt(""),
                        EventTracker.buildEventParams(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            actionType = StringCipher.decrypt(""),
                            pageName = pageTag.info
                        )
                    )
                }
            }
        })
        // Tapping the panel retries the same page, because page was not advanced on failure.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            initListeners()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            // Resetting page first makes showList replace the list instead of appending to it.
            page = 1
            initListeners()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as TouchWallpaperBean
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEventParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    I_id = bean.id,
                    pageName = pageTag.info,
                    I_content = if (bean.execVipFeatures == 1) {
                        StringCipher.decrypt("")
                    } else {
                        StringCipher.decrypt("")
                    }
                )
            )
            TouchWallpaperDetailAct.start(
                this,
                bean,
                tag = PageTag.TOUCH_WALLPAPER_LIST
            )
        }
        // Load-more requests the page after the last non-empty batch.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
    }

    override fun initListeners() {
        // Requests 20 items for the current page, with onLoadFailed as the failure callback and
        // the trailing lambda as the success callback.
        presenter.requestWallpaperList(
            page,
            20,
            category = StringCipher.decrypt(""),
            action = StringCipher.decrypt(""),
            this::onLoadFailed,
        ) { list ->
            val touchWallpapers = ArrayList<TouchWallpaperBean>()
            // Non-TouchWallpaperBean entries are dropped, so a batch can be shorter than 20, and a
            // batch with none at all ends load-more.
            for (baseBean in list) {
                if (baseBean is TouchWallpaperBean) {
                    touchWallpapers.add(baseBean)
                }
            }
            showList(touchWallpapers)
        }
    }

    override fun initViews() {
        adapter.loadMoreModule
            .loadMoreView = AuthorLoadMoreListener(this, getPageName())
        // Load-more fires once the user scrolls within two items of the end, not only at the last
        // item.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    companion object {
        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperListAct::class.java)
            // The tag travels in the intent and defaults to UNKNOWN when the caller gives none.
            ActivityMapper.putPageTag(intent, tag)
            context.startActivity(intent)
        }
    }
}
