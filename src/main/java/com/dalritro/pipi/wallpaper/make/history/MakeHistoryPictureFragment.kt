/*
 * Shows a paged two-column grid of wallpapers. initListeners asks HomePresenter for the page held
 * in currentPage, and the result comes back through showWallpapers. That method replaces the list
 * for page 1, appends for later pages, and advances the page on any non-empty result. Load-more
 * and pull-to-refresh both call initListeners again, and refresh first resets the page to 1.
 * Subclasses change only the request and how detail opens.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AuthorLoadMoreListener
import unnamed.ImageListArgs
import unnamed.StringCipher
import unnamed.WallpaperListCallback

open class MakeHistoryPictureFragment : BaseFragment(), WallpaperListCallback {

    private val adapter = MakeHistoryAdapter()
    private var currentPage = 1

    /**
     * Deferred so the presenter is built on the first getHomePresenter call rather than when the
     * fragment is constructed.
     */
    private val homePresenterLazy = lazy { HomePresenter(this) }
    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringCipher.decrypt("")
        adapter.setEmptyView(emptyView)
    }

    private fun getEmptyText() = StringCipher.decrypt("")

    private fun finishRefresh() {
        // requireView throws once the view is gone, so a late callback simply does nothing.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (_: Exception) {

        }
    }

    override fun onFirstVisible() {
        // Registers this fragment so the presenter's results reach showWallpapers and
        // onLoadFailed.
        getHomePresenter().setWallPaperCallback(this)
        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(requireContext(), getEmptyText())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    /**
     * Gives subclasses access to the private page counter.
     */
    fun getPage() = currentPage
    fun getHomePresenter() = homePresenterLazy.value

    fun setPage(page: Int) {
        currentPage = page
    }

    /**
     * Open so a subclass can open the same detail screen with a different wallpaperType.
     */
    open fun showDetail(imageList: ArrayList<WallPaperBean>, index: Int) {

        DetailPresenter.showDetail(
            requireContext(),
            ImageListArgs(imageList, index),
            pageTag = PageTag.MAKE_FOR_MINE,
            wallpaperType = 1
        )
    }

    override fun initListeners() {
        getHomePresenter().loadWallPaperSeries(currentPage)
    }

    override fun showWallpapers(wallpaperList: ArrayList<WallPaperBean>) {
        finishRefresh()
        // For example, an empty page 1 shows the empty view, clears the list and ends load-more. A
        // 10-item page 3 is appended, and the page becomes 4.
        if (currentPage == 1) {
            if (wallpaperList.size == 0) {
                showEmptyView()
            }
            adapter.setList(wallpaperList)
        } else {
            adapter.addData(wallpaperList)
        }
        if (wallpaperList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            // Advancing only on non-empty results means the next call requests the following page,
            // while an empty page keeps the counter where it was.
            currentPage++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onLoadFailed(message: Int) {
        finishRefresh()
        // A failed first page only stops the refresh spinner; load-more failure is shown only for
        // later pages.
        if (currentPage > 1) adapter.loadMoreModule.loadMoreFail()
    }

    override fun loadData() {

        // currentPage already points at the next page here, so calling initListeners fetches it.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }

        adapter.setOnItemClickListener { adapter, _, index ->
            showDetail(adapter.data as ArrayList<WallPaperBean>, index)
        }
        // Pull-to-refresh restarts from the first page
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            // Resetting to 1 makes showWallpapers replace the list instead of appending to it.
            currentPage = 1
            initListeners()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_wall_paper_list_mine
}
