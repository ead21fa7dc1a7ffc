/*
 * Shows a two-column grid of gravity wallpapers that loads page by page from a HomePresenter and
 * gets results back through the GravityCallback methods. initViews sets up item clicks and
 * pull-to-refresh. onFirstVisible sets up the layout manager, scroll tracking, load-more and the
 * retry tap, and initListeners requests the current page. A successful result goes to
 * showGravityList, which replaces the list on page 1 and appends otherwise before advancing the
 * page; a failure goes to onLoadFailed. The page counter is the shared state: pull-to-refresh
 * resets it to 1, while load-more and the retry tap request whatever page is current.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AppManager
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.GravityCallback
import unnamed.StringCipher

class NatureGravityWallpaperFragment : BaseFragment(), GravityCallback {
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request; it starts at 1, rises only after a non-empty result and goes back to 1
     * only on pull-to-refresh.
     */
    private var page = 1
    /**
     * Turns each result batch into adapter items through addAdItem; it is reset before page 1 so
     * the conversion starts over with the new list.
     */
    private var dataHelper = ListDataHelper()

    private fun getCacheKey(): String {
        return StringCipher.decrypt("")
    }

    override fun onFirstVisible() {
        // The callback is registered before any request so that the results of
        // loadGravityWallpapers reach showGravityList or onLoadFailed.
        presenter.attachGravityCallback(this)

        requireView()
            .findViewById<RecyclerView>(R.id.recyclerView4D)
            .layoutManager =
            GridLayoutManager(context, 2)

        AppManager.attachRecyclerView(requireView()
            .findViewById<RecyclerView>(R.id.recyclerView4D))

        requireView()
            .findViewById<RecyclerView>(R.id.recyclerView4D)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Work happens only once scrolling stops: an event is logged, then the code
                    // checks whether the bottom was reached.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        EventTracker.trackEvent(
                            StringCipher.decrypt(""),
                            value = EventTracker.buildEvent(
                                StringCipher.decrypt(""),
                                StringCipher.decrypt(""),
                                action = StringCipher.decrypt("")
                            )
                        )

                        // 判断是否滚到了底
                        val layoutManager = requireView()
                            .findViewById<RecyclerView>(R.id.recyclerView4D)
                            .layoutManager as GridLayoutManager
                        val visibleItemCount: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                        // The last index is itemCount minus one, so with 20 items the bottom
                        // counts as reached when position 19 is completely visible.
                        val totalItemCount: Int = layoutManager.itemCount - 1

                        if(visibleItemCount == totalItemCount){
                            // The extra event is logged only in End state, which loadMoreEnd sets
                            // after an empty page.
                            if(getAdapter(this@NatureGravityWallpaperFragment).loadMoreModule.loadMoreStatus == LoadMoreStatus.End){
                                EventTracker.trackEvent(
                                    StringCipher.decrypt(""),
                                    value = EventTracker.buildEvent(
                                        StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""),
                                    )
                                )
                            }
                        }
                    }
                }
            })

        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(context?.applicationContext!!, getCacheKey())
        // Load-more fires when the list is within three items of its end, before the user reaches
        // the bottom.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            // page was already advanced by the last successful result, so this request fetches the
            // next page.
            reloadFromRetry(this)
        }

        requireView()
            .findViewById<RecyclerView>(R.id.recyclerView4D)
            .adapter = adapter

        requireView()
            .findViewById<ConstraintLayout>(R.id.clNoNetRoot)
            .setOnClickListener {
                // Repeats the request for the current page, which is still 1 after a first-page
                // failure because page only advances on success.
                retryLoad(this,it)
            }
    }

    private fun finishRefreshing() {
        // requireView throws once the view is gone, so the exception is swallowed to let late
        // callbacks finish without crashing.
        try {
            requireView()
                .findViewById<SmartRefreshLayout>(R.id.refresh4D)
                .finishRefresh()
        } catch (ignore: Exception) {
        }
    }

    private fun getPrefKey(): String {
        return StringCipher.decrypt("")
    }

    override fun showGravityList(dataBeanList: java.util.ArrayList<GravityBean>) {
        finishRefreshing()
        // A first-page result replaces the whole list; later pages are appended to what is already
        // shown.
        if (page == 1) {
            dataHelper.reset()
            adapter.setNewData(dataHelper.changeData2AdList(dataBeanList) { t: GravityBean, rvType: ListDataHelper.ListAdType ->
                dataHelper.addAdItem(
                    t,
                    rvType
                )
            })
        } else {
            adapter.addData(dataHelper.changeData2AdList(dataBeanList) { t: GravityBean, rvType: ListDataHelper.ListAdType ->
                dataHelper.addAdItem(
                    t,
                    rvType
                )
            })
        }

        // An empty batch marks the list as ended and leaves page unchanged; for example, a 10-item
        // page 1 moves page to 2 and lets load-more fire again.
        if (dataBeanList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            ++page
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful result hides the no-network panel, including one that comes from the
        // retry tap.
        requireView()
            .findViewById<ConstraintLayout>(R.id.clNoNetRoot)
            .visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper_nature
    }

    override fun initListeners() {
        presenter.loadGravityWallpapers(page)
    }

    override fun initViews() {
        adapter.setOnItemClickListener { adapter, view, position ->
            openPreview(this,adapter,view,position)
        }
        requireView()
            .findViewById<SmartRefreshLayout>(R.id.refresh4D)
            .setRefreshHeader(ClassicsHeader(context))
        requireView()
            .findViewById<SmartRefreshLayout>(R.id.refresh4D)
            .setOnRefreshListener {
                resetAndReload(this,it)
            }
    }

    override fun onLoadFailed(code: Int) {
        finishRefreshing()
        // Only a first-page failure shows the no-network panel; a later failure just finishes the
        // loading state so load-more can fire again for the same page.
        if (page == 1) {
            requireView()
                .findViewById<ConstraintLayout>(R.id.clNoNetRoot)
                .visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object{
        private fun reloadFromRetry(frg : NatureGravityWallpaperFragment){
            frg.initListeners()
        }
        private fun retryLoad(frg : NatureGravityWallpaperFragment,view : View?){
            frg.initListeners()
        }
        private fun openPreview(frg : NatureGravityWallpaperFragment,adapter : BaseQuickAdapter<*, *>, view : View, position : Int){
            // The preview gets the adapter's full list with the tapped adapter index, so the
            // position refers to the list passed with it.
            val dataList = frg.adapter.data
            GravityPreviewActivity.launcher.start(frg.requireContext(),GravityBeanList().apply {
                this.position = position
                this.listData = dataList as ArrayList<GravityBean>
            })
        }
        private fun resetAndReload(frg: NatureGravityWallpaperFragment,ga: RefreshLayout){
            // Setting page back to 1 before the request makes showGravityList treat the result as
            // a fresh list and replace it.
            frg.page = 1
            frg.initListeners()
        }
        private fun getAdapter(frg : NatureGravityWallpaperFragment) : GravityAdapter{
            return frg.adapter
        }
    }
}
