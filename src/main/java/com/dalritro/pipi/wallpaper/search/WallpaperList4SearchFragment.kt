/*
 * Shows wallpaper search results for one listType in a two-column grid, page by page.
 * searchKeyword stores the keyword, resets page to 1 and calls loadData, which asks the
 * SearchPresenter for that page. The presenter answers through onSearchResult or onLoadFailed. A
 * first page replaces the list and later pages are appended. The adapter's load-more callback
 * calls loadData again, and WallPaperEvents posted on the EventBus update the matching item's like
 * and collect state in place.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.ImageListArgs
import unnamed.SearchPresenter
import unnamed.SearchResultEvent
import unnamed.SearchView2
import unnamed.StringDecoder
import unnamed.WallPaperEvent

/**
 * @Description : 壁纸列表
 */
class WallpaperList4SearchFragment : BaseFragment(), SearchView2 {

    /**
     * Passed to the adapter, the search request, the detail screen and each SearchResultEvent, so
     * withListType must be called before onFirstVisible builds the adapter.
     */
    var listType: Int = 0
    var presenter: SearchPresenter? = null
    var adapter: WallPaperListAdapter? = null
    /**
     * Views looked up by id and kept by findCachedView; emptied in onDestroyView so views of a
     * destroyed layout are not handed back.
     */
    val viewCache = mutableMapOf<Int, View>()
    var keyword = ""
    var dataHelper = ListDataHelper()
    var wallpapers = arrayListOf<WallPaperBean>()
    /**
     * One-based page to request next; searchKeyword resets it and only a full result page moves it
     * forward.
     */
    var page = 1
    /**
     * Used as the request size, as the load-more preload distance and as the threshold that
     * decides whether more pages exist.
     */
    private var pageSize = 10

    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_search_result

    /**
     * Creates the presenter and the adapter here, so initViews and initListeners only have an
     * effect once this has run, because they reach the adapter through safe calls.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        presenter = SearchPresenter()
        presenter?.attachView(this)
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, true, listType)
        adapter?.firstAdTag = AdTag.AD_33024
        adapter?.secondAdTag = AdTag.AD_33016
        adapter?.loadMoreModule?.loadMoreView = AuthorLoadMoreListener(requireContext(), StringDecoder.decode(""))
        // Load more is asked for while pageSize items are still left below the visible ones, so
        // the next page arrives before the end of the list.
        adapter?.loadMoreModule?.preLoadNumber = pageSize
        // Registered here and unregistered in onDestroy, so onMessageEvent is only called between
        // the two.
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        super.initListeners()
        // Opens the detail screen with the adapter's whole data list and the tapped position, then
        // reports the tapped item's id.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val imageList = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.showDetail(
                requireContext(), ImageListArgs(imageList, position), pageTag = PageTag.SEARCH, listType = listType
            )
            WallPaperModuleHelper.reportStatistics(
                4, imageList[position].id
            )
        }
        // loadData reuses the current page, which onSearchResult has already advanced after the
        // last full page.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadData()
        }
    }

    /**
     * Both branches pass the results through dataHelper.changeData2AdList, with addAdItem as the
     * callback for each converted item.
     */
    override fun onSearchResult(wallpapers: ArrayList<WallPaperBean>, print: String) {
        // A first page means a new search, so the list scrolls to the top and the helper is reset
        // before the new list replaces the old one.
        if (page == 1) {
            (findCachedView(R.id.rcvWallpaperListFrag) as RecyclerView).scrollToPosition(0)
            dataHelper.reset()
            adapter?.setList(dataHelper.changeData2AdList(wallpapers){
                bean, type ->
                dataHelper.addAdItem(bean, type)
            })
            //判断是否有数据
            if (wallpapers.size == 0) {
                //无数据状态
                val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                // With no results the empty view is shown and listeners get a SearchResultEvent
                // with false for this listType.
                adapter?.setEmptyView(emptyView)
                //搜索结果
                EventBus.getDefault().post(SearchResultEvent(listType, false))
            } else {
                //搜索结果
                EventBus.getDefault().post(SearchResultEvent(listType, true))
            }
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(if (wallpapers.size == 0) "" else ""),
                    StringDecoder.decode(if (listType == 0) "" else "")
                )
            )
        } else {
            // Later pages are appended after the items already shown.
            adapter?.addData(dataHelper.changeData2AdList(wallpapers){
                bean, type ->
                dataHelper.addAdItem(bean, type)
            })
        }
        //完成刷新或加载更多
        if (wallpapers.size >= pageSize) {
            // With pageSize 10, ten results mark loading complete and move page from 1 to 2. Seven
            // results call loadMoreEnd and leave page unchanged.
            adapter?.loadMoreModule?.loadMoreComplete()
            //页数增加
            page++
        } else {
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    /**
     * Ends the loading state first; only a failed first page shows the empty view and reports an
     * empty result.
     */
    override fun onLoadFailed(code: Int) {
        try {
            adapter?.loadMoreModule?.loadMoreComplete()
            if (page == 1) {
                //无数据状态
                val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)
                //搜索结束
                EventBus.getDefault().post(SearchResultEvent(listType, false))
            }
        }catch (throwable: Exception){}
    }

    override fun initViews() {
        super.initViews()
        (findCachedView(R.id.rcvWallpaperListFrag) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
        (findCachedView(R.id.rcvWallpaperListFrag) as RecyclerView).adapter = adapter
    }

    override fun loadData() {
        super.loadData()
        // With an empty keyword nothing is requested.
        if (!TextUtils.isEmpty(keyword)) {
            presenter?.search(keyword, page, pageSize, listType)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun searchKeyword(keyword: String) {
        this.keyword = keyword
        page = 1
        loadData()
    }

    /**
     * Returns this so it can be chained where the fragment is created.
     */
    fun withListType(listType: Int): WallpaperList4SearchFragment {
        this.listType = listType
        return this
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // The matching item's id picks the index that notifyItemChanged redraws.
        var position = -1
        adapter?.data?.let {
            for ((index, wallPaperBean) in (it as ArrayList<WallPaperBean>).withIndex()) {
                if (wallPaperBean.id == event.wallpaperId) {
                    // Only the first true flag is applied, in the order collect, like, cancel
                    // collect, cancel like.
                    when {
                        event.isCollect -> {
                            wallPaperBean.collectNum++
                            wallPaperBean.collectStatus = true
                        }
                        event.isLike -> {
                            wallPaperBean.likeNum++
                            wallPaperBean.likeStatus = true
                        }
                        event.isCancelCollect -> {
                            wallPaperBean.collectNum--
                            wallPaperBean.collectStatus = false
                        }
                        event.isCancelLike -> {
                            wallPaperBean.likeNum--
                            wallPaperBean.likeStatus = false
                        }
                    }
                    Tag.log(StringDecoder.decode("") + wallPaperBean)
                    position = index
                    // Stops at the first item with the matching id.
                    break
                }
            }
        }?:throw NullPointerException(StringDecoder.decode(""))
        adapter?.notifyItemChanged(position)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if there is one. Otherwise it looks the id up in the root view and
     * caches only non-null results, returning null when there is no root view or no such view.
     */
    override fun findCachedView(i: Int): View? {
        var view = viewCache[i]

        return if (view == null) {
            if (getView() != null) {
                val findViewById = getView()!!.findViewById<View>(i)
                if (findViewById != null) {
                    viewCache[i] = findViewById
                }
                return findViewById
            }
            view
        } else {
            view
        }
    }
}
