/*
 * Shows gravity wallpapers as a two-column paged grid, fetching pages through HomePresenter, which
 * reports back to onGravityLoaded or onGravityFailed. The page counter is shared state:
 * pull-to-refresh sets it to 1, and it rises only after a non-empty page arrives. Page 1 resets
 * ListDataHelper and replaces the adapter data, while later pages are appended. Load-more, the
 * retry panel and pull-to-refresh all fetch through initListeners. Tapping an item opens
 * GravityPreviewActivity with a copy of the current list.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper.*
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.GravityCallback
import unnamed.ListScrollHelper
import unnamed.StringDecoder

class GravityWallpaperFragment : BaseFragment(), GravityCallback {
    private val adapter = GravityAdapter()

    private val listDataHelper = ListDataHelper()
    /**
     * Number of the next page to request; the value 1 marks a first-page load in both result
     * callbacks.
     */
    private var page = 1
    private var homePresenter = HomePresenter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper
    }

    override fun onFirstVisible() {
        homePresenter.attachGravityCallback(this)
        recyclerView4D.layoutManager = GridLayoutManager(context, 2)
        // Needs the fragment to be attached, because the context is force-unwrapped.
        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(context?.applicationContext!!, defaultText())
        adapter.loadMoreModule.preLoadNumber = 3
        // Load-more asks for the current page, which the last non-empty result has already
        // advanced.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
        recyclerView4D.adapter = adapter

        // Tapping the no-network panel retries the same page, since a failure leaves page
        // unchanged.
        clNoNetRoot.setOnClickListener {
            initListeners()
        }
    }

    /**
     * Example: with page 1, 20 beans arrive, so the helper resets, the list is replaced and page
     * becomes 2. If page 2 then returns nothing, nothing is appended, load-more is marked ended
     * and page stays 2.
     */
    override fun onGravityLoaded(result: ArrayList<GravityBean>) {
        finishRefreshing()
        if (page == 1) {
            listDataHelper.reset()
            // The result is converted by listDataHelper, which hands each bean and its index to
            // addAdItem.
            adapter.replaceData(listDataHelper.changeData2AdList(result) { bean, i ->
                listDataHelper.addAdItem(bean, i)
            })
        } else {
            adapter.addData(listDataHelper.changeData2AdList(result) { bean, i ->
                listDataHelper.addAdItem(bean, i)
            })
        }
        if (result.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // The panel is hidden after any successful response, even an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    override fun onGravityFailed(code: Int) {
        finishRefreshing()
        // On a first-page failure the panel replaces the grid; on later pages only the loading
        // footer is cleared, so scrolling can retry.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker.showEvent(
            StringDecoder.decrypt(""),
            EventTracker.buildParams(
                StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), StringDecoder.decrypt("")
            )
        )
    }

    override fun logClassName() {
        super.logClassName()
        adapter?.notifyDataSetChanged()
    }

    override fun initListeners() {
        homePresenter.loadGravityWallpapers(page)
    }

    override fun initViews() {
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data
            try {
                // The cast sits inside the try, so a ClassCastException only skips the tracking
                // event and the preview still opens.
                val item = data[position] as GravityBean
                EventTracker.showEvent(
                    StringDecoder.decrypt(""),
                    EventTracker.buildParams(
                        StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""), StringDecoder.decrypt(""), id = item.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val beanList = GravityBeanList()
            beanList.position = position
            // The preview gets a snapshot of the adapter data, and the tapped position indexes
            // into that copy.
            beanList.listData = ArrayList(data)
            GravityPreviewActivity.start(requireContext(), beanList)
        }

        refresh4D.setRefreshHeader(ClassicsHeader(context))
        // Setting page to 1 before fetching makes onGravityLoaded replace the list rather than
        // append to it.
        refresh4D.setOnRefreshListener {
            page = 1
            initListeners()
        }
    }

    override fun loadData() {
        ListScrollHelper.attach(recyclerView4D)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // An event is reported each time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.showEvent(
                        StringDecoder.decrypt(""),
                        EventTracker.buildParams(
                            StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                            position = StringDecoder.decrypt(""), source = StringDecoder.decrypt("")
                        )
                    )
                    //判断RecyclerView滑动到底部
                    val layoutManager = recyclerView4D.layoutManager as GridLayoutManager
                    // A second event is reported only when the last item is fully visible and
                    // load-more has already ended, that is, after an empty page.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
                        && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        EventTracker.showEvent(
                            StringDecoder.decrypt(""),
                            EventTracker.buildParams(
                                StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""), StringDecoder.decrypt("")
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Any exception from finishing the refresh header is swallowed, so the result callbacks still
     * update the list.
     */
    private fun finishRefreshing() {
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun placeholderText(): String {
        return StringDecoder.decrypt("")
    }

    private fun defaultText(): String {
        return StringDecoder.decrypt("")
    }
}
