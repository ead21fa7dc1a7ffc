/*
 * Shows a two-column, paged grid of touch wallpapers. Pages of 20 come from HomePresenter, and
 * only TouchWallpaperBean results are kept. The page counter is the shared state: pull-to-refresh
 * resets it to 1, load-more asks for its current value, and onDataLoaded moves it forward only
 * when a page comes back non-empty. A failed first page shows the no-network panel, and tapping
 * that panel retries the current page. Scroll-idle and item-click events are sent to EventTracker,
 * and a click opens the detail screen.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.ListScrollHelper
import unnamed.StringCipher

class TouchWallpaperListFragment : BaseFragment() {
    private val homePresenter = HomePresenter()
    private val adapter = TouchWallpaperListAdapter()
    /**
     * One-based page number; while it is 1, the next response replaces the list instead of being
     * appended.
     */
    private var page:Int = 1
    /**
     * A computed getter, so StringCipher.decrypt runs again on every read rather than once.
     */
    private val categoryName: String
        get() = StringCipher.decrypt("")

    /**
     * The safe call on view skips the refresh-finish when a response arrives after the view is
     * gone.
     */
    private fun finishRefreshing() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishRefresh()
    }

    /**
     * Sets up the load-more footer of the list.
     */
    override fun onFirstVisible() {
        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(requireContext(),categoryName)
        adapter.loadMoreModule.preLoadNumber = 2
    }

    fun showNetError(){
        EventTracker.trackEvent(
            StringCipher.decrypt(""), EventTracker.buildEventParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        )
        finishRefreshing()

        // page has not moved yet for a failed request, so 1 means nothing has been loaded and the
        // full-screen panel is shown instead of the footer.
        if (page == 1) {
            view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility =  View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    fun onDataLoaded(list:ArrayList<TouchWallpaperBean>){
        finishRefreshing()
        if (page == 1) {
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        // An empty page ends load-more without advancing page. Example: page 3 returns 20 items,
        // so page becomes 4; page 4 then returns 0 items, so loadMoreEnd is called and page stays
        // 4.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response, even an empty one, hides the no-network panel.
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE
    }

    override fun postData() {
        // Requests 20 items per page; the first lambda handles failure and the second handles
        // success.
        homePresenter.requestSearchResults(page, 20, StringCipher.decrypt(""), StringCipher.decrypt(""), { showNetError()},{
            val list = ArrayList<TouchWallpaperBean>()
            // Results of other types are dropped, so a page holding no TouchWallpaperBean counts
            // as empty and ends loading.
            it.forEach {baseBean ->
                if(baseBean is TouchWallpaperBean){
                    list.add(baseBean)
                }
            }
            onDataLoaded(list)
        })
    }

    override fun logClassName() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_touch_wallpaper_list

    override fun initViews() {
        // Two columns per row.
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initData() {
        super.initData()
        ListScrollHelper.attach(requireView().findViewById(R.id.rcvList))
        requireView().findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    EventTracker.trackEvent(
                        StringCipher.decrypt(""), EventTracker.buildEventParams(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            action = StringCipher.decrypt(""),
                            status = StringCipher.decrypt("")
                        )
                    )

                    // The listener returns early if the view or list no longer exists, for example
                    // after the view is destroyed.
                    val lastCompletelyVisibleItemPosition = ((view?.findViewById<RecyclerView>(R.id.rcvList)?: return).layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                    val adapterCount = ((view?.findViewById<RecyclerView>(R.id.rcvList)?: return).layoutManager as GridLayoutManager).itemCount
                    // Detects that the last item is fully visible. For example, with 40 items,
                    // position 39 must be completely on screen.
                    if(lastCompletelyVisibleItemPosition == adapterCount-1){
                        // The bottom event is sent only once the load-more module has reached End,
                        // meaning no further pages will load.
                        if(adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End){
                            EventTracker.trackEvent(
                                StringCipher.decrypt(""), EventTracker.buildEventParams(
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt("")
                                )
                            )
                        }
                    }
                }
            }
        })

        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            postData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            // Resetting page before the request makes onDataLoaded replace the data instead of
            // appending to it.
            page = 1
            postData()
        }
    }

    override fun loadData() {
        super.loadData()
        adapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            val itemData = baseQuickAdapter.data[position] as TouchWallpaperBean
            // The try block makes sure a failure while building the tracking event, including the
            // id conversion, does not stop the detail screen from opening.
            try {
                EventTracker.trackEvent(
                    StringCipher.decrypt(""), EventTracker.buildEventParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        resourceId = itemData.id.toInt()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            TouchWallpaperDetailAct.start(
                requireContext(),
                itemData,
                tag = PageTag.TOUCH_WALLPAPER_TAB
            )
        }
        // Load-more requests the current page value, which onDataLoaded already advanced after the
        // last non-empty page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
