/*
 * Shows a two-column, paged grid of wallpapers in decorate mode, with pull-to-refresh, load-more,
 * a back-to-top button and ad slots mixed into the list. initViews builds the adapter and the
 * HomePresenter, and both are lateinit, so it must run before the other init methods touch them.
 * initListeners asks for the first page, and the presenter answers through onWallPapersLoaded or
 * onLoadError. The counters page, itemPosition and itemCount carry state between pages. Like and
 * collect counts are kept in step through EventBus events while the activity is registered.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.activity_decorate.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ListenerAdapter
import unnamed.StringCipher
import unnamed.WallPaperEvent
import unnamed.WallPaperListView

class DecorateActivity : BaseActivity(), WallPaperListView {
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomePresenter

    /**
     * Next page to request; it starts at 1, is reset to 1 by refresh and advances only after a
     * full page arrives.
     */
    var page: Int = 1
    var rootHeight: Int = 0
    var pageSize: Int = 26
    var itemPosition = 0
    var itemCount = 0

    /**
     * Running sum of vertical scroll deltas. It is cleared only by the back-to-top button.
     */
    var scrollOffset: Int = 0

    private var wallPapers: ArrayList<WallPaperBean> = ArrayList()


    override fun initData() {
        super.initData()
        srlHomeTab.setRefreshHeader(ClassicsHeader(this))
        val gridLayoutManager = GridLayoutManager(this, 2)
        listHomeTab.layoutManager = gridLayoutManager
        listHomeTab.adapter = adapter
    }

    override fun initBackTitle() {
        super.initBackTitle()
        imgClose.setOnClickListener {
            finish()
        }


        srlHomeTab.setOnRefreshListener {
            refreshData()
        }

        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // rootHeight stays 0 until the posted measure in initViews runs, so until then any
                // downward scroll shows the button.
                if (scrollOffset > rootHeight*2) imgHomeListTop?.visibility = View.VISIBLE
                else imgHomeListTop?.visibility = View.GONE
            }
        })
        imgHomeListTop.setOnClickListener {
            scrollOffset = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            openDetail(adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestWallpapers()
        }
    }

    override fun initListeners() {
        super.initListeners()
        requestWallpapers()
    }


    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        // Page 1 replaces the list and restarts the ad position counters; later pages are appended
        // and keep counting from where the last page ended.
        if (page == 1) {
            hideRefresh()
            itemCount = 0
            itemPosition = 0
            adapter.setList(assignAdTypes(wallPapers))
            if (wallPapers.size == 0) {
                try {
                    val emptyView =
                        LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringCipher.decrypt("")
                    adapter.setEmptyView(emptyView)
                } catch (_: Exception) {
                }
            }
        } else {
            adapter.addData(assignAdTypes(wallPapers))
        }
        // A full page means more may exist. For example, 26 items move page to 2, while 10 items
        // end load-more for good.
        if (wallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * page is not advanced here, so the next load-more asks for the same page again.
     */
    override fun onLoadError(code: Int) {
        try {
            hideRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {
        }
    }


    override fun initViews() {
        super.initViews()
        adapter = WallPaperListAdapter(this, wallPapers, false).also {
            it.setAdapterMode(WallPaperListAdapter.AdapterMode.DECORATE)
        }
        adapter.loadMoreModule.loadMoreView = ListenerAdapter(this)
        // Load-more fires once the user scrolls to within pageSize items of the end of the list.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter().also {
            it.attachWallPaperListCallback(this)
        }
        // post defers reading the height until the view has been laid out; before that it would
        // read 0.
        rootView?.post {
            rootHeight = rootView?.height ?: 0
        }
    }

    override fun getLayoutId() = R.layout.activity_decorate



    private fun hideRefresh() {
        try {
            srlHomeTab.finishRefresh()
        } catch (_: Exception) {
        }
    }

    /**
     * Marks ad slots by list position across all loaded pages. With the defaults, position 3
     * becomes type 1, and positions 10, 17, 24 and so on become type 2. Only items whose type is
     * still 0 are changed. The beans are changed in place and returned in a new list.
     */
    private fun assignAdTypes(wallPapers: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val distributionAdConfig = AdManager.adConfig
        // 广告间隔，默认 7
        val adDistributionSeparationNum = distributionAdConfig?.slideInterval ?: 7
        // 首个广告位置，默认 3
        val adShowSeparationNum = distributionAdConfig?.showInterval ?: 3
        val layoutList = arrayListOf<WallPaperBean>()
        wallPapers.forEach {
            if (adShowSeparationNum == itemPosition && it.type == 0) {
                // 首个广告位
                it.type = 1
            } else if (itemPosition - adShowSeparationNum > 0 && (itemPosition - adShowSeparationNum) % adDistributionSeparationNum == 0 && it.type == 0) {
                // 之后每隔固定间隔一个广告位
                it.type = 2
            }
            layoutList.add(it)
            itemPosition++
            itemCount++
        }
        return layoutList
    }

    private fun requestWallpapers() {
        presenter.loadWallPaperPage(page, pageSize)
    }

    /**
     * Going back to page 1 makes onWallPapersLoaded replace the list instead of appending to it.
     */
    private fun refreshData() {
        page = 1
        requestWallpapers()
    }

    private fun openDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores a second click on the same view within 1000 ms, so one tap cannot open two
        // detail screens.
        if (!DebouncingUtils.isValid(view, 1000)) return
        val data = adapter.data as ArrayList<WallPaperBean>

        DecorateDetailActivity.start(this,data[position])
    }

    /**
     * Finds the first item whose id matches the event and applies only the first flag that is set,
     * checked in the order collect, like, cancel collect, cancel like. It then stops searching.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        val listItem = adapter.data as ArrayList<WallPaperBean>
        listItem.forEach {
            if (it.id == event.wallpaperId) {
                if(event.isCollect){
                    it.collectNum++
                    it.collectStatus = true
                }else if(event.isLike){
                    it.likeNum++
                    it.likeStatus = true
                }else if(event.isCancelCollect){
                    it.collectNum --
                    it.collectStatus = false
                }else if(event.isCancelLike){
                    it.likeNum --
                    it.likeStatus = false
                }
                Tag.logDefaultTag(StringCipher.decrypt("")+it)
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscriber must be registered before events can reach onMessageEvent. It is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
