/*
 * Shows one author's wallpapers in a two-column grid with pull-to-refresh and paging. Each load
 * asks HomePresenter for the current page and authorName. Results come back through
 * showWallpapers, which replaces or appends the adapter data and moves the page counter forward
 * only after a non-empty page. The load-more trigger reuses initListeners, so scroll loads and
 * direct calls request the same page. Tapping an item opens the detail screen with the whole
 * loaded list.
 */
package com.dalritro.pipi.wallpaper.author

import android.view.View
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

open class AuthorPictureFragment(
        var authorName: String = ""
) : BaseFragment(), WallpaperListCallback {
    /**
     * The next page to request, starting at 1. It only grows in showWallpapers, so an empty or
     * missing reply leaves it unchanged and the next load asks for the same page again.
     */
    var page = 1
    private val adapter = AuthorAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Built on first access, with this fragment passed to its constructor.
     */
    val homePresenter: HomePresenter by lazy {
        HomePresenter(this)
    }


    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun loadData() {
        // The load-more trigger requests `page`. A second trigger that fires before a reply
        // arrives asks for the same page.
        adapter.loadMoreModule.setOnLoadMoreListener { initListeners() }
        // The cast expects adapter.data to be an ArrayList. The full loaded list and the tapped
        // index are both passed on.
        adapter.setOnItemClickListener { _, _, position -> showDetail(adapter.data as ArrayList<WallPaperBean>, position) }
    }

    private fun getAuthorKey(): String = StringCipher.decode("")

    override fun onFirstVisible() {
        homePresenter.setWallPaperCallback(this)
        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(requireContext(), getAuthorKey())
        // Load-more fires while two items are still left below the visible ones.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initListeners() {
        homePresenter.loadWallPaperList((page), authorName, 1)
    }

    override fun showWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        // requireView throws when the fragment has no view, for example when a reply arrives after
        // the view is destroyed. The catch swallows that so the list is still updated.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (_: Exception) {

        }
        // With 20 items per page, pages 1 and 2 leave 40 items in the adapter and page at 3.
        if (page == 1) adapter.setList(wallpapers)
        else adapter.addData(wallpapers)
        // An empty page means there is nothing more to load
        if (wallpapers.size == 0) adapter.loadMoreModule.loadMoreEnd()
        else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    open fun showDetail(wallpapers: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.showDetail(
                requireContext(),
                ImageListArgs(
                        wallpapers, position
                ), pageTag = PageTag.AUTHOR_VIEW, wallpaperType = 1
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun onLoadEnd(endSize: Int) {
       // Only stops the refresh animation, guarded the same way as in showWallpapers.
       try {
           requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
       }catch (_:Exception){

       }
    }
}
