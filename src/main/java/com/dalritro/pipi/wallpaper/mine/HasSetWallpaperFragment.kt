/*
 * Shows a paged two-column grid of wallpapers for one listType, fetched through WallPaperPresenter
 * and delivered back through the WallPaperView callbacks. Pull-to-refresh and load-more both
 * re-request currentPage, and results either replace the list (page 1) or are appended. The
 * adapter is only built in onFirstVisible, so initViews, loadData and the event handler depend on
 * that having run first. EventBus collect and like events update the matching item's counts in
 * place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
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
import unnamed.ImageListArgs
import unnamed.StringCipher
import unnamed.WallPaperEvent
import unnamed.WallPaperPresenter
import unnamed.WallPaperView

class HasSetWallpaperFragment : BaseFragment(), WallPaperView {

    /**
     * Built lazily with this fragment as its view, so the results arrive in onWallPaperLoaded or
     * onLoadFailed.
     */
    private val presenter: WallPaperPresenter by lazy { WallPaperPresenter(this) }
    var wallPaperList = arrayListOf<WallPaperBean>()
    /**
     * Page of the next request: it starts at 1, a refresh resets it to 1, and it advances only
     * after a full page arrives.
     */
    var currentPage = 1
    lateinit var wallPaperListAdapter: WallPaperListAdapter
    /**
     * Used both as the requested page size and as the threshold that decides whether more pages
     * may exist.
     */
    private var pageSize = 10
    var listType = 0
    private fun getEmptyMessage(): String {
        return StringCipher.decrypt("")
    }

    private fun getPageName(): String {
        return StringCipher.decrypt("")
    }

    /**
     * Refresh restarts at page 1 and reuses initListeners to send the request, so the result
     * replaces the list through setNewData.
     */
    private fun resetAndLoad() {
        currentPage = 1
        initListeners()
    }

    fun finishRefreshing() {
        // requireView throws once the view is gone, so a late callback skips finishing the refresh
        // instead of crashing.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId() = R.layout.fragment_has_set_wallpaper
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns this so it can be chained at creation. It must run before onFirstVisible, because
     * the adapter captures listType there.
     */
    fun withListType(_listType: Int): HasSetWallpaperFragment {
        listType = _listType
        return this
    }


    override fun initViews() {
        super.initViews()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = wallPaperListAdapter
        }
    }

    override fun onLoadFailed(error: Int) {
        try {
            finishRefreshing()
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
        // Only a failed first page shows the empty view; a failed load-more just stops the spinner
        // and keeps the items already shown.
        if (currentPage == 1 && context != null) {
            val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
            wallPaperListAdapter.setEmptyView(emptyView)
        }
    }

    override fun onWallPaperLoaded(wallPaperList: ArrayList<WallPaperBean>) {
        // Page 1 replaces the adapter data; later pages append to it.
        if (currentPage == 1) {
            finishRefreshing()
            wallPaperListAdapter.setNewData(wallPaperList)
            if (wallPaperList.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
                wallPaperListAdapter.setEmptyView(emptyView)
            }
        } else {
            wallPaperListAdapter.addData(wallPaperList)
        }
        // With pageSize 10, a batch of 10 completes the load and moves currentPage from 1 to 2,
        // while a batch of 7 calls loadMoreEnd and leaves currentPage unchanged.
        if (wallPaperList.size >= pageSize) {
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
            currentPage++
        } else {
            wallPaperListAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Any use of wallPaperListAdapter before this line throws
        // UninitializedPropertyAccessException.
        wallPaperListAdapter = WallPaperListAdapter(requireActivity(), wallPaperList, false, listType)
        wallPaperListAdapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(requireContext(), getPageName())
        wallPaperListAdapter.loadMoreModule.preLoadNumber = pageSize //设置距离底部多少项item时自动加载更多
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        super.initListeners()
        presenter.requestWallPaperList(currentPage, pageSize, listType = listType)
    }

    override fun loadData() {
        super.loadData()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setOnRefreshListener { resetAndLoad() }
        }
        // Opens the detail screen with the whole current list and the tapped position, then
        // reports statistic 4 with the tapped item's id.
        wallPaperListAdapter.setOnItemClickListener { adapter, view, position ->
            val itemData = adapter.data as ArrayList<WallPaperBean>
            val imageListArgs = ImageListArgs(itemData, position)
            DetailPresenter.showDetail(requireContext(), imageListArgs, pageTag = PageTag.MINE, listType = listType)
            WallPaperModuleHelper.reportStatistics(4,
                    itemData[position].id)
        }
        // Requests currentPage, which the previous full page has already advanced.
        wallPaperListAdapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // The first item with a matching id gets one change, checked in the order collect, like,
        // cancel collect, cancel like. The handler then logs and returns, so later items with the
        // same id stay unchanged.
        wallPaperListAdapter.data.forEach {
            if (it.id == event.wallpaperId) {
                if (event.isCollect) {
                    it.collectNum++
                    it.collectStatus = true
                } else if (event.isLike) {
                    it.likeNum++
                    it.likeStatus = true
                } else if (event.isCancelCollect) {
                    it.collectNum--
                    it.collectStatus = false
                } else if (event.isCancelLike) {
                    it.likeNum--
                    it.likeStatus = false
                }
                Tag.i(StringCipher.decrypt("") + it)
                return
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery to this fragment.
        EventBus.getDefault().unregister(this)
    }
}
