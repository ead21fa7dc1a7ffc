/*
 * Shows a two-column grid of landing items for one optional category, with pull-to-refresh, paged
 * load-more, an empty view, a no-network view and event tracking. Every load goes through
 * initListeners, which asks the presenter for the current page. The LandingView2 overrides
 * onListLoaded and onLoadFailed handle a load's outcome by updating the adapter, the refresh
 * header, the load-more state and the page counter. The page field is shared state:
 * pull-to-refresh resets it to 1, and only a non-empty result advances it. ListDataHelper merges
 * ad items into each result before the adapter sees it, and tapping an item hands the whole
 * adapter list and position to the preview screen.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.LandingView2
import unnamed.ListScrollHelper
import unnamed.PremiumRouter
import unnamed.StringDecoder

open class LandingItemFragment : BaseFragment, LandingView2 {
    var presenter = HomePresenter()
    private var adapter: LandingItemFragmenAdapter = LandingItemFragmenAdapter()
    /**
     * Starts at 1, goes back to 1 on pull-to-refresh and grows by one after each non-empty result,
     * so after two non-empty loads it holds 3.
     */
    var page = 1 //加载的土片页数
    /**
     * One instance is reused for every item click; its position and list are overwritten before
     * each launch of the preview screen.
     */
    private var landingList = LandingBeanList()
    /**
     * Holds the ad state for the list; it is cleared whenever page 1 is loaded so a refresh does
     * not keep ads from earlier pages.
     */
    private val dataHelper = ListDataHelper()
    private var category: CategoryBean? = null

    constructor()
    /**
     * With the no-argument constructor category stays null, so no default header is added and the
     * preview screen receives a null category.
     */
    constructor(categoryBean: CategoryBean) {
        category = categoryBean;
    }

    private fun finishRefreshing() {
        try {
            // requireView throws once the fragment has no view, for example when a load result
            // arrives after the view is gone; that exception is swallowed here.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
                .finishRefresh()
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * 获取当前页面名称
     */
    private fun getPageName(): String {
        return StringDecoder.decode("")
    }

    /**
     * 显示空列表
     */
    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        // The adapter shows this view while it has no items; it is set only when the first page
        // comes back empty.
        adapter.setEmptyView(emptyView)
    }


    private fun addDefaultHeader() {
        // The header is added only for a category whose defaultShow is true; tapping it opens the
        // premium screen with fromPage set on the EventHelper.
        if(category!=null){
            if (category?.defaultShow!!) {
                val headView = LayoutInflater.from(context).inflate(R.layout.fragment_landing_item_default_head, null)
                headView.setOnClickListener {
                    PremiumRouter.navigate(requireContext(), EventHelper().apply { fromPage = StringDecoder.decode("") })
                }
                adapter.addHeaderView(headView)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.createEventBean(
                pageName = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onFirstVisible() {
        presenter.attachView(this)
        // 自定义加载更多视图
        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(requireContext(), getPageName())
        // Load-more fires once the list is scrolled to within two items of its end rather than
        // waiting for the last item.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun logClassName() {
        super.logClassName()
        adapter.notifyDataSetChanged()
    }

    override fun onListLoaded(list: ArrayList<LandingBean>) {
        finishRefreshing()
        // Page 1 means a first load or a refresh, so the data is replaced; any later page is
        // appended.
        if (page == 1) {
            if (list.size == 0) {
                showEmptyView()
            }
            dataHelper.clear() //刷新的时候清空历史广告
            // changeData2AdList gets addAdItem as its callback, so ads are inserted while the
            // converted list is built.
            adapter.setNewData(dataHelper.changeData2AdList(list) { bean, type -> dataHelper.addAdItem(bean, type) })
        } else {
            adapter.addData(dataHelper.changeData2AdList(list) { bean, type -> dataHelper.addAdItem(bean, type) })
        }
        // An empty page ends load-more and leaves page unchanged; an empty first page, for
        // example, shows the empty view, ends load-more and keeps page at 1.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load, even an empty one, hides the no-network view.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun initListeners() {
        presenter.loadLandingBeans(StringDecoder.decode(""), page)
    }



    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onLoadFailed(code: Int) {
        try {
            finishRefreshing()
            // Only a failed first page shows the no-network view; a failed later page just stops
            // the load-more spinner. Page is not advanced, so the next attempt asks for the same
            // page. The try block keeps a failure here, such as a missing view, from escaping.
            if (page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.createEventBean(
                    pageName = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    element = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    extra = StringDecoder.decode("")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        super.initData()
        // 无网络时点击重新加载
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            // Retrying asks for the current page, which is 1 whenever this view is visible: only a
            // page-1 failure shows it, and every success hides it.
            initListeners()
        }
        // 下拉刷新从第一页重新加载
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setOnRefreshListener {
            // Resetting before the request makes onListLoaded treat the result as fresh data and
            // clear the ad state.
            page = 1
            initListeners()
        }
    }

    override fun loadData() {
        super.loadData()
        // Each load-more request uses the page counter as it stands, already advanced by the last
        // non-empty result.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val list = quickAdapter.data as ArrayList<MultiItemEntity>
            // The preview gets the adapter's full list, whatever item types it holds, together
            // with the tapped position.
            landingList.position = position
            landingList.listData = list as List<LandingBean>
            // The cast to LandingBean fails for items of another type; the exception is printed
            // and the preview still opens.
            try {
                val bean = list[position] as LandingBean
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.createEventBean(
                        pageName = StringDecoder.decode(""),
                        module = StringDecoder.decode(""),
                        element = StringDecoder.decode(""),
                        action = StringDecoder.decode(""),
                        extra = StringDecoder.decode(""),
                        contentId = bean.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // activity is null when the fragment is detached, and then the tap does nothing beyond
            // tracking.
            activity?.let {
                LandingPreviewActivity.start(it, landingList, category)
            }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
        ListScrollHelper.attach(recyclerView)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Events are sent only when scrolling stops and the list holds data.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !adapter.data.isEmpty()) {
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.createEventBean(
                                pageName = StringDecoder.decode(""),
                                module = StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                extra = StringDecoder.decode("")
                            )
                        )
                        // The bottom check compares the last fully visible position with the last
                        // index, for example 20 with an itemCount of 21. It also requires
                        // load-more to be in the End state, so it fires only after an empty page
                        // has ended paging.
                        val manager = requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
                            .layoutManager as GridLayoutManager
                        // 滑到底部且已无更多数据
                        if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1
                            && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                        ) {
                            EventTracker.trackEvent(
                                StringDecoder.decode(""),
                                EventTracker.createEventBean(
                                    pageName = StringDecoder.decode(""),
                                    module = StringDecoder.decode(""),
                                    element = StringDecoder.decode(""),
                                    action = StringDecoder.decode(""),
                                    extra = StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

}
