/*
 * Shows a three-column grid of gravity wallpapers that loads page by page from HomePresenter, with
 * pull-to-refresh, load-more and a no-network retry panel. Every fetch goes through initListeners
 * with the current page, and the presenter answers through onDataLoaded or onLoadFailed. Both
 * answers stop the refresh spinner and use page to decide whether to replace the rows or append to
 * them. gravityList receives the same items as the adapter, so a tap can hand the whole loaded
 * list and the tapped position to the preview screen.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.GravityCallback
import unnamed.StringCipher

class GravityActivity : BaseActivity(), GravityCallback {

    private val emptyText
        get() = StringCipher.decrypt("")
    private val blankText
        get() = StringCipher.decrypt("")
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()

    //页码
    private var page = 1

    /**
     * Filled in step with the adapter so that positions match. It is cast to ArrayList when a
     * preview is opened, which works because Kotlin's mutableListOf returns an ArrayList.
     */
    private val gravityList:MutableList<GravityBean> = mutableListOf()

    override fun initListeners() {
        // First load, load-more, retry and refresh all use this one call, so page alone decides
        // which page is fetched.
        presenter.loadGravityWallpapers(page)
    }

    /**
     * A failure on page 1 shows the no-network panel. On a later page it only closes the load-more
     * footer, and page stays the same, so the next load-more asks for that page again.
     */
    override fun onLoadFailed(code: Int) {
        finishRefresh()
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onDataLoaded(list: ArrayList<GravityBean>) {
        finishRefresh()
        // Page 1 replaces both lists, so a refresh drops any pages loaded before it. Later pages
        // are appended to both.
        if (page == 1) {
            gravityList.clear()
            gravityList.addAll(list)
            adapter.setList(list)
        } else {
            gravityList.addAll(list)
            adapter.addData(list)
        }
        // An empty page ends load-more. Otherwise page moves forward: for example, page 1
        // returning 30 items sets page to 2, and an empty page 3 leaves page at 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful reply hides the panel, including an empty one.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun initViews() {
        presenter.attachGravityCallback(this)
        findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView4D).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Nothing is tracked while the grid is still moving; this runs only once scrolling
                // has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringCipher.decrypt(""), EventTracker.copy(StringCipher.decrypt(""), StringCipher.decrypt(""), pagePath = StringCipher.decrypt("")))
                    val layoutManager: RecyclerView.LayoutManager? = findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager
                    if (layoutManager == null) {
                        throw NullPointerException(emptyText)
                    }
                    val gridLayoutManager = layoutManager as GridLayoutManager
                    val lastVisiblePos = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = gridLayoutManager.itemCount
                    // 当前底部内容的位置即为总数 - 1
                    if (lastVisiblePos == totalItemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        // This second event fires only when the last item is fully visible and
                        // load-more has already reached End, meaning no more pages remain.
                        EventTracker.track(StringCipher.decrypt(""), EventTracker.copy(StringCipher.decrypt(""), StringCipher.decrypt(""), resourceCode = StringCipher.decrypt(""), pagePath = StringCipher.decrypt("")))
                    }
                }
            }
        })
        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(this, blankText)
        // Asks for the next page while 3 items are still below. With three columns, that is about
        // one row before the bottom.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
        findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter
        // Tapping the panel retries the current page, which is 1 when the first load failed.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            initListeners()
        }
    }

    override fun initData() {
        // The position is valid as an index into gravityList because that list and the adapter
        // receive the same items in the same order.
        adapter.setOnItemClickListener { adapter, view, position ->
            GravityPreviewActivity.launcher.start(this, GravityBeanList().also { it.position = position;it.listData = gravityList as ArrayList<GravityBean>})
        }
        findViewById<SmartRefreshLayout>(R.id.refresh4D).setRefreshHeader(ClassicsHeader(this))
        findViewById<SmartRefreshLayout>(R.id.refresh4D).setOnRefreshListener {
            // Resetting page to 1 makes onDataLoaded replace the rows instead of appending.
            page = 1
            initListeners()
        }
    }

    /**
     * 完成刷新
     */
    private fun finishRefresh() {
        // Both load callbacks call this, even for loads not started by a pull. Any exception
        // thrown while finishing is swallowed so the callback can carry on.
        try {
            findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    override fun getLayoutId() = R.layout.activity_gravity
    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
    }
}
