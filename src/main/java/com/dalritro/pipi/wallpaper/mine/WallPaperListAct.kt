/*
 * Shows a paged, two-column grid of wallpapers for a category read from the launching intent, and
 * pulls pages from WallPaperPresenter. initViews reads the category, sizes pages, builds the
 * adapter and presenter and registers for EventBus; initData binds the title and grid;
 * initBackTitle wires pull-to-refresh, item clicks and load-more. Every fetch goes through
 * initListeners with the current page. Results return through onWallPaperListLoaded or
 * onWallPaperListFailed, which replace the list on page 1 and append otherwise. homeAdapter and
 * homePresenter are lateinit, so initViews has to run before any method that touches them.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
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
import unnamed.WallPaperListView
import unnamed.StringCipher
import unnamed.ImageListArgs
import unnamed.WallPaperPresenter
import unnamed.WallPaperEvent

 class WallPaperListAct : BaseActivity(), WallPaperListView {

     /**
      * Created in initViews. Its results come back through the WallPaperListView callbacks below.
      */
     lateinit var homePresenter: WallPaperPresenter

     lateinit var homeAdapter: WallPaperListAdapter

     var title: String = ""

     var category: String = ""

     var wallPapers = arrayListOf<WallPaperBean>()

     /**
      * One-based index of the next page to request. It moves on only after a full page arrives,
      * and pull-to-refresh sets it back to 1.
      */
     var page = 1

     /**
      * Set in initViews to 50 for one category and 10 for the rest. It is also the load-more
      * preload distance.
      */
     var pageSize = 10


     override fun onDestroy() {
         super.onDestroy()
         // Matches the register call in initViews.
         EventBus.getDefault().unregister(this)
     }

     /**
      * Updates the first item whose id matches the event, in place on the bean. Only the first
      * true flag in the order collect, like, cancel-collect, cancel-like is applied, so an event
      * with both isCollect and isLike only raises collectNum.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
     fun onMessageEvent(event: WallPaperEvent) {
         for (item in homeAdapter.data as ArrayList<WallPaperBean>) {
             if (item.id == event.wallpaperId) {
                 if (event.isCollect) {
                     item.collectNum += 1
                     item.collectStatus = true
                 } else if (event.isLike) {
                     item.likeNum += 1
                     item.likeStatus = true
                 } else if (event.isCancelCollect) {
                     item.collectNum -= 1
                     item.collectStatus = false
                 } else if (event.isCancelLike) {
                     item.likeNum -= 1
                     item.likeStatus = false
                 }
                 Tag.logDefaultTag(StringCipher.decrypt("") + item)
                 // Stops at the first match, so a later duplicate of the same id is left
                 // unchanged.
                 break
             }
         }
     }

     override fun onWallPaperListLoaded(list: ArrayList<WallPaperBean>) {
         // Page 1 means a first load or a refresh, so the list is replaced rather than appended
         // and the refresh spinner is stopped.
         if (page == 1) {
             dismissRefresh()
             homeAdapter.setList(list)
             if (list.size == 0) {
                 val emptyView =
                     LayoutInflater.from(this@WallPaperListAct).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                 emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyMessageFor(category)
                 homeAdapter.setEmptyView(emptyView)
             }
         } else {
             homeAdapter.addData(list)
         }

         // A full page hints that more exist, so page advances for the next load-more. With
         // pageSize 10, ten results on page 1 make page 2, while seven end load-more and leave
         // page at 1. One category always ends here.
         if (list.size >= pageSize && category != StringCipher.decrypt("")) {
             homeAdapter.loadMoreModule.loadMoreComplete()
             page++
         } else {
             homeAdapter.loadMoreModule.loadMoreEnd()
         }

     }

     /**
      * Exceptions are swallowed, so a failure to finish the refresh never reaches the caller.
      */
     fun dismissRefresh() {
         try {
             findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
         } catch (e: Exception) {
         }
     }

     /**
      * With page back at 1, the loaded callback replaces the list instead of appending.
      */
     private fun resetToFirstPage() {
         page = 1
         initListeners()
     }

     override fun initData() {
         super.initData()
         findViewById<TextView>(R.id.tvTitle).text = title
         findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
         findViewById<RecyclerView>(R.id.listWallPaperListAct).apply {
             layoutManager = GridLayoutManager(this@WallPaperListAct, 2)
             adapter = homeAdapter

         }
     }

     override fun initBackTitle() {
         super.initBackTitle()
         findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
             resetToFirstPage()
         }
         // Opens the detail screen with the adapter's whole current list and the clicked position,
         // then reports statistic code 4 with the clicked wallpaper's id.
         homeAdapter.setOnItemClickListener { adapter, view, position ->
             val wallpaperList = adapter.data as ArrayList<WallPaperBean>
             DetailPresenter.showDetail(
                 this,
                 ImageListArgs(
                     wallpaperList,
                     position
                 ), pageTag = PageTag.MINE
             )
             WallPaperModuleHelper.reportStatistics(4, wallpaperList[position].id)
         }
         // Requests whatever page holds, which the last full page already advanced.
         homeAdapter.loadMoreModule.setOnLoadMoreListener {
             initListeners()
         }
     }

     /**
      * Used as the fetch routine by refresh, load-more and the base class alike.
      */
     override fun initListeners() {
         super.initListeners()
         homePresenter.requestWallPaperList(page, category, pageSize)
     }

     /**
      * Load-more is marked complete rather than ended, so it can fire again. page is unchanged, so
      * the retry asks for the same page.
      */
     override fun onWallPaperListFailed(code: Int) {
         try {
             dismissRefresh()
             homeAdapter.loadMoreModule.loadMoreComplete()
         } catch (e: Exception) {
         }
         if (page == 1) {
             val emptyView =
                 LayoutInflater.from(this@WallPaperListAct).inflate(R.layout.layout_empty_for_wallpaper_list, null)
             emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyMessageFor(category)
             homeAdapter.setEmptyView(emptyView)
         }
     }

     override fun initViews() {
         super.initViews()
         // Falls back to an empty string when the extra is missing.
         category = intent.getStringExtra(StringCipher.decrypt("")) ?: ""
         pageSize = if (category == StringCipher.decrypt("")) 50 else 10
         title = toTitle(category)

         homeAdapter = WallPaperListAdapter(this, wallPapers, false)
         homeAdapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(this, resolveKey(category))
         // Load-more fires when the grid scrolls within pageSize items of the end.
         homeAdapter.loadMoreModule.preLoadNumber = pageSize
         homePresenter = WallPaperPresenter(this)
         EventBus.getDefault().register(this)
     }

     override fun getLayoutId(): Int {
         return R.layout.layout_act_wall_paper_list
     }

     /**
      * Maps the category to the text shown in tvTitle. Unmatched categories take the else branch.
      */
     private fun toTitle(s: String): String {
         return when (s) {
             StringCipher.decrypt("") -> StringCipher.decrypt("")
             StringCipher.decrypt("") -> StringCipher.decrypt("")
             StringCipher.decrypt("") -> StringCipher.decrypt("")
             StringCipher.decrypt("") -> StringCipher.decrypt("")
             else -> StringCipher.decrypt("")
         }
     }

     /**
      * Chooses the key passed to the load-more view for this category.
      */
     private fun resolveKey(s: String): String {
         return when (s) {
             StringCipher.decrypt("") -> StringCipher.decrypt("")
             else -> StringCipher.decrypt("")
         }
     }


     /**
      * Gives the empty-view message for a category. Unmatched categories show a single space.
      */
     private fun emptyMessageFor(s: String): String {
         return when (s) {
             StringCipher.decrypt("") -> StringCipher.decrypt("")
             StringCipher.decrypt("") -> StringCipher.decrypt("")
             StringCipher.decrypt("") -> StringCipher.decrypt("")
             StringCipher.decrypt("") -> StringCipher.decrypt("")
             else -> " "
         }
     }


}
