/*
 * Shows a two-column, paged wallpaper grid. onFirstVisible builds the adapter, presenter and
 * EventBus subscription, and picks a page size from the keyword. Refresh and load-more both call
 * initListeners, which asks the presenter for the current page; onLoadSuccess and onLoadError then
 * replace or append data and advance page. EventBus events update like and collect counts on items
 * already shown.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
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
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AuthorLoadMoreListener
import unnamed.ImageListArgs
import unnamed.StringCipher
import unnamed.WallPaperEvent
import unnamed.WallPaperListView
import unnamed.WallPaperPresenter

class WallpaperList4MineFragment : BaseFragment(), WallPaperListView {

    /**
     * Passed to the adapter as its first data list; later reads go through adapter.data instead.
     */
    var wallpapers = ArrayList<WallPaperBean>()

    /**
     * One-based index of the next page to request; only onLoadSuccess advances it and only
     * resetAndLoad resets it.
     */
    var page = 1
    lateinit var presenter: WallPaperPresenter
    private var pageSize = 10
    var keyword: String = ""
    lateinit var adapter: WallPaperListAdapter
    var listType: Int = 0


    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    /**
     * Reads adapter, so onFirstVisible must already have assigned it, or the lateinit access
     * throws.
     */
    override fun initViews() {
        super.initViews()
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // A keyword equal to this decrypted value gets 50 items per request, and onLoadSuccess
        // ends paging after its first response; all other keywords page by 10.
        if (keyword == StringCipher.decrypt("")) {
            pageSize = 50
        } else {
            pageSize = 10
        }
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, false , listType)
        adapter.loadMoreModule.loadMoreView =
            AuthorLoadMoreListener(requireContext(), resolveKeyword(keyword))
        // Load-more starts when pageSize items remain below the visible end, so the trigger
        // distance grows with the page size.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter =
            WallPaperPresenter(
                this
            )
        // Paired with the unregister in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()

        srlWallPaperList.setOnRefreshListener { resetAndLoad() }
        // The detail screen gets the whole loaded list plus the tapped index; the value 4 is
        // passed as the statistics type with that item's id.
        adapter.setOnItemClickListener { _, _, position ->
            val walls = adapter.data as ArrayList<WallPaperBean>
            val imageListArgs = ImageListArgs(walls, position)
            DetailPresenter.showDetail(requireContext(), imageListArgs, pageTag = PageTag.MINE, listType = listType)
            WallPaperModuleHelper.reportStatistics(4, walls[position].id)
        }

        adapter
            .loadMoreModule.setOnLoadMoreListener {
                // Loads the current page; page was already moved forward by the last full
                // successful response.
                initListeners()
            }
    }

    override fun initListeners() {
        super.initListeners()
        presenter.loadData(page, keyword, pageSize,listType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun withKeyword(keyword: String): WallpaperList4MineFragment {
        this.keyword = keyword
        return this
    }

    /**
     * 根据类型来初始化不同的fragment
     */
    fun withListType(listType: Int) : WallpaperList4MineFragment {
        this.listType = listType
        return this
    }

    override fun onLoadSuccess(walls: ArrayList<WallPaperBean>) {
        // Page 1 means a first load or a pull-to-refresh, so the list is replaced rather than
        // appended.
        if (page == 1) {
            finishRefresh()
            adapter.setList(walls)
            if (walls.size == 0 && context != null) {
                val emptyView: View =
                    LayoutInflater.from(context!!).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmpty: TextView =
                    emptyView.findViewById(R.id.tvEmptyForWallpaperList)
                tvEmpty.text = getEmptyText(keyword)
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(walls)
        }
        // A short page ends paging, for example 7 items with pageSize 10. A full page of 10 sets
        // page to 2. The special keyword always ends after one response.
        if (walls.size < pageSize || keyword == StringCipher.decrypt("")) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        }
    }

    /**
     * page is not advanced here, so the next load-more retries the same page.
     */
    override fun onLoadError(errorCode: Int) {
        try {
            finishRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (ignored: java.lang.Exception) {
        }
        // The empty view is shown only when the first page fails, never for a failed later page.
        if (page == 1 && context != null) {
            val emptyView: View =
                LayoutInflater.from(context!!).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val tvEmpty: TextView =
                emptyView.findViewById(R.id.tvEmptyForWallpaperList)
            tvEmpty.text = getEmptyText(keyword)
            adapter.setEmptyView(emptyView)
        }
    }

    fun finishRefresh() {
        try {
            // requireView throws once the view is gone; the catch makes a late callback do
            // nothing.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {

        }
    }

    /**
     * Unmatched keywords get a single space, so the empty view shows no message.
     */
    private fun getEmptyText(keyword: String): String {
        return when (keyword) {
            StringCipher.decrypt("") -> StringCipher.decrypt("")
            StringCipher.decrypt("") -> StringCipher.decrypt("")
            StringCipher.decrypt("") -> StringCipher.decrypt("")
            StringCipher.decrypt("") -> StringCipher.decrypt("")
            else -> " "
        }
    }

    /**
     * Resetting page before loading makes onLoadSuccess take the replace branch.
     */
    private fun resetAndLoad() {
        page = 1
        initListeners()
    }


    // Text passed to the load-more footer for the given keyword
    private fun resolveKeyword(originKey: String) =
        if (originKey == StringCipher.decrypt("")) StringCipher.decrypt("") else StringCipher.decrypt("")

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Only the first item whose id matches is changed, because the return leaves the whole
        // method.
        val walls = adapter.data as ArrayList<WallPaperBean>
        run {
            walls.forEach { wallPaperBean: WallPaperBean ->
                if (wallPaperBean.id == event.wallpaperId) {
                    // Only one flag is applied, checked in the order collect, like, cancel
                    // collect, cancel like.
                    if (event.isCollect) {
                        wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                        wallPaperBean.collectStatus = true
                    } else if (event.isLike) {
                        wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                        wallPaperBean.likeStatus = true
                    } else if (event.isCancelCollect) {
                        wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                        wallPaperBean.collectStatus = false
                    } else if (event.isCancelLike) {
                        wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                        wallPaperBean.likeStatus = false
                    }
                    Tag.fallbackTag(StringCipher.decrypt("") + wallPaperBean)
                    return
                }
            }
        }
    }
}
