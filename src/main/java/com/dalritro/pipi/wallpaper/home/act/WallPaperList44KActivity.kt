/*
 * Shows a two-column grid of wallpapers that HomePresenter fetches page by page and returns
 * through the PageCallback methods onPageLoaded and onLoadError. initViews builds the adapter and
 * presenter and registers with EventBus, initData attaches the grid and adapter to the
 * RecyclerView, and initBackTitle wires pull-to-refresh, item clicks, load-more and a scroll
 * listener. initBackTitle uses the adapter, so it must run after initViews. The page field is
 * shared state: requests send it, the callbacks branch on whether it is 1, and a full page
 * advances it.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.PageCallback
import unnamed.PreviewPair
import unnamed.StringDecoder
import unnamed.UserSessionManager
import unnamed.WallPaperEvent

/**
 * 4k壁纸列表
 */
class WallPaperList44KActivity:BaseActivity(), PageCallback {

    /**
     * Passed to the adapter at construction, so it is the adapter's starting backing list.
     */
    var beanList = arrayListOf<WallPaperBean>()
    /**
     * The 1-based page sent with the next request; only onPageLoaded increments it, after a full
     * page, and reload resets it to 1.
     */
    var page = 1
    var pageSize = 10
    lateinit var presenter: HomePresenter
    /**
     * Makes the prompt in initListeners appear once per activity instance, not on each refresh or
     * load-more.
     */
    var firstLoad = true

    lateinit var adapter: WallPaperListAdapter

    var categoryName = ""
    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_4k
    }

    private fun getSourceName(): String {
        return StringDecoder.decode("")
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    override fun isStatusBarLightMode(): Boolean {
        return false
    }

    /**
     * Resetting page first makes the next result replace the list rather than append to it;
     * firstLoad is already false by then, so a refresh shows no prompt.
     */
    private fun reload(){
        page = 1
        initListeners()
    }

    override fun initViews() {
        super.initViews()
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), contentCategoryId = StringDecoder.decode("")))
        categoryName = intent.getStringExtra(StringDecoder.decode(""))?:""
        adapter = WallPaperListAdapter(this, beanList, false)
        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(this, getSourceName())
        // With preLoadNumber equal to pageSize (10), the load-more module can ask for the next
        // page before the user reaches the last row.
        adapter.loadMoreModule.preLoadNumber = pageSize

        presenter = HomePresenter(this)
        // Without this registration the presenter's results would not reach onPageLoaded or
        // onLoadError.
        presenter.attachPageCallback(this)
        // Paired with the unregister in onDestroy; without registering, onMessageEvent would never
        // be called.
        EventBus.getDefault().register(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        var list :ArrayList<WallPaperBean> = adapter.data as ArrayList<WallPaperBean>
        list.forEach { wallPaperBean ->
            if (wallPaperBean.id == event.wallpaperId){
                if (event.isCollect){
                    wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                    wallPaperBean.collectStatus = true
                }else if (event.isLike){
                    wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                    wallPaperBean.likeStatus = true
                }else if (event.isCancelCollect){
                    wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                    wallPaperBean.collectStatus = false
                }else if (event.isCancelLike){
                    wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                    wallPaperBean.likeStatus = false
                }
                Tag.fallbackTag(StringDecoder.decode("") + wallPaperBean)
                // Returns from onMessageEvent itself, because forEach is inline.
                return
            }
        }
    }

    override fun onLoadError(code: Int) {
        UserSessionManager.dismissProgressDialog(this@WallPaperList44KActivity)
        // Exceptions are swallowed here so the empty-view step below still runs.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        // Only a failed first page shows the empty view. A later failure just ends the loading
        // state and leaves page unchanged, so the next load-more asks for the same page again.
        if (page == 1) {
            val noDataView =
                LayoutInflater.from(this@WallPaperList44KActivity).inflate(com.dalritro.pipi.wallpaper.R.layout.layout_empty_for_wallpaper_list, null)
            (noDataView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvEmptyForWallpaperList)).text = getEmptyText()
            adapter.setEmptyView(noDataView)
        }
    }

    override fun initListeners() {
        super.initListeners()
        if (page == 1 && firstLoad) {
            UserSessionManager.showPrompt(
                activity = this@WallPaperList44KActivity
            )
            firstLoad = false
        }



        // The request is asynchronous; its outcome arrives in onPageLoaded or onLoadError.
        presenter.loadPageWallPapers(page, pageSize, 0)
    }



    override fun initBackTitle() {
        super.initBackTitle()
        // Pull-to-refresh goes through reload so that page restarts at 1.
        findViewById<SmartRefreshLayout>(com.dalritro.pipi.wallpaper.R.id.srlWallPaperList).setOnRefreshListener {
            reload()
        }
        // Opens the detail screen with the full loaded list and the tapped position, then reports
        // statistics with the item's id.
        adapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            EventTracker.track(StringDecoder.decode(""),EventTracker.copy(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode("")))
            DetailPresenter.showDetail(
                this,
                PreviewPair(list,position),
                pageTag = PageTag.UNKNOWN
            )
            WallPaperModuleHelper.reportStatistics(4, list[position].id)
            }

            // Load-more reuses initListeners, which requests the current page without resetting
            // it.
            adapter.loadMoreModule.setOnLoadMoreListener {
                initListeners()
            }
            findViewById<RecyclerView>(com.dalritro.pipi.wallpaper.R.id.listWallPaperListAct).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Runs only after scrolling stops. If the last item is fully visible and the
                    // load-more status is End, an extra tracking event is sent.
                    if (newState== RecyclerView.SCROLL_STATE_IDLE ){
                        EventTracker.track(StringDecoder.decode(""),EventTracker.copy(StringDecoder.decode(""),StringDecoder.decode(""),contentCategoryId = StringDecoder.decode("")))
                        val layoutManager =
                            this@WallPaperList44KActivity.findViewById<RecyclerView>(com.dalritro.pipi.wallpaper.R.id.listWallPaperListAct).layoutManager
                        // This cast holds because initData installs a GridLayoutManager.
                        val mLayoutManager = layoutManager as GridLayoutManager
                        if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mLayoutManager.itemCount - 1) {
                            if(adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End){
                                EventTracker.track(StringDecoder.decode(""),EventTracker.copy(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode("")))
                            }
                        }
                    }
                }
            })
        }

    /**
     * Any exception from finishRefresh is ignored, so the callbacks that call this continue.
     */
    private fun finishRefreshing() {
        try{
            findViewById<SmartRefreshLayout>(com.dalritro.pipi.wallpaper.R.id.srlWallPaperList).finishRefresh()
        }catch (e:Exception){}
    }


    /**
     * Page 1 replaces the data and adds the empty view if the list is empty; later pages append.
     * With pageSize 10, ten items on page 2 call loadMoreComplete and page becomes 3, while seven
     * items call loadMoreEnd and page stays 2.
     */
    override fun onPageLoaded(list: ArrayList<WallPaperBean>) {
        if (page == 1) {
            UserSessionManager.dismissProgressDialog(this@WallPaperList44KActivity)
            finishRefreshing()
            adapter.setList(list)
            if (list.size == 0) {
                val noDataView =
                    LayoutInflater.from(this@WallPaperList44KActivity).inflate(com.dalritro.pipi.wallpaper.R.layout.layout_empty_for_wallpaper_list, null)
                (noDataView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvEmptyForWallpaperList)).text = getEmptyText()
                adapter.setEmptyView(noDataView)
            }
        } else {
            adapter.addData(list)
        }
        // Loading also ends, even after a full page, when categoryName equals the decoded value.
        if (list.size < pageSize || categoryName == StringDecoder.decode("")){
            adapter.loadMoreModule.loadMoreEnd()
        }else{
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    override fun initData() {
        super.initData()
        val tvTitle = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle)
        tvTitle.text = StringDecoder.decode("")
        val srlWallPaperList = findViewById<SmartRefreshLayout>(com.dalritro.pipi.wallpaper.R.id.srlWallPaperList)
        // Adds the header shown during pull-to-refresh, whose listener initBackTitle sets.
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this@WallPaperList44KActivity))
        // Inside apply, the property adapter belongs to the RecyclerView, so the activity's
        // adapter is reached through the qualified this.
        findViewById<RecyclerView>(com.dalritro.pipi.wallpaper.R.id.listWallPaperListAct).apply {
            // 设置布局管理器
            layoutManager = GridLayoutManager(this@WallPaperList44KActivity,2)
            // 设置adapter
            adapter = this@WallPaperList44KActivity.adapter
        }
    }

}
