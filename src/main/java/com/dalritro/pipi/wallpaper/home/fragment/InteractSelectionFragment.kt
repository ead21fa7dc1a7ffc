/*
 * Shows paged search results in a two-column grid inside a pull-to-refresh layout, and marks an
 * item as selected when it is tapped. onFirstVisible builds the adapter that initViews, loadData
 * and the listeners all use, so it must run before them or the lateinit field throws.
 * Pull-to-refresh and taps on the no-network panel reset page to 1 and call postData. Load-more
 * calls postData with the current page. The presenter calls back to onExecListData on success or
 * to showLoadError on failure, and both use page to tell a first load from an appended one.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AppManager
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.StringCipher

class InteractSelectionFragment() : BaseFragment() {

    private lateinit var listAdapter: InteractSelectionListAdapter
    var presenter = HomePresenter()
    /**
     * Next page to request, starting at 1. onExecListData increments it only when a page comes
     * back non-empty, and resetAndLoad sets it back to 1.
     */
    var page = 1
    private val dataHelper = ListDataHelper()
    private var category: CategoryBean? = null

    private val sourceName: String
        get() = StringCipher.decode("")

    /**
     * Keeps the given category, while the no-argument constructor leaves it null.
     */
    constructor(categoryBean: CategoryBean) : this() {
        this.category = categoryBean
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact_selection
    }
    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = listAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setRefreshHeader(ClassicsHeader(requireContext()))
    }
    override fun initData() {
        super.initData()
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            resetAndLoad()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            resetAndLoad()
        }
        AppManager.bindListView(requireView().findViewById(R.id.rcvList) )
        requireView().findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only when scrolling stops and the list has items. It records one event,
                // then records a second one if the last item is fully visible and load-more is
                // already in its end state.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(!listAdapter.data.isEmpty()) {
                        EventTracker.track(StringCipher.decode(""),
                            EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""), actionName = StringCipher.decode(""), actionResult = StringCipher.decode("")))
                        val layoutManger = requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager
                        // The cast holds because initViews installs a GridLayoutManager on this
                        // same list.
                        val linearLayoutManager = layoutManger as GridLayoutManager
                        val position = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        if(position == linearLayoutManager.itemCount - 1) {
                            if(listAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.track(StringCipher.decode(""),
                                    EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")))
                            }
                        }
                    }
                }
            }
        })
    }
    override fun loadData() {
        super.loadData()
        // Load-more reuses postData, so it fetches whatever page onExecListData last advanced to.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
        listAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view1: View, position ->
            listAdapter.selectItem(position)
        }
    }

    // Requests the current page, 20 items per request
    override fun postData() {
        presenter.requestSearchResults(
            page, 20, StringCipher.decode(""), StringCipher.decode(""), {
            showLoadError()
        }) {
            onExecListData(it)
        }
    }

    /**
     * Used by refresh and by the retry panel. Because page is 1, the result replaces the list
     * instead of being appended.
     */
    private fun resetAndLoad() {
        page = 1
        postData()
    }

    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringCipher.decode("")
        listAdapter.setEmptyView(emptyView)
    }

    /**
     * Example: if page 1 comes back empty, the empty view is shown, the adapter data is replaced
     * and load-more ends, leaving page at 1. If page 2 returns 20 items, they are converted
     * through dataHelper and appended, and page becomes 3.
     */
    fun onExecListData(list: ArrayList<BaseBean>) {
        finishRefreshing()
        if (page == 1) {
            if (list.size == 0) {
                showEmptyView()
            }
            // dataHelper is reset only before converting a first page, and later pages are
            // converted without a reset. The callback copies each assigned type onto the bean's
            // coverAdType.
            dataHelper.reset()
            listAdapter.setNewData(dataHelper.changeData2AdList(list) { bean, type ->
                bean.coverAdType = type
            })
        } else {
            listAdapter.addData(dataHelper.changeData2AdList(list) { bean, type ->
                bean.coverAdType = type
            })
        }
        // An empty page puts load-more in its end state, which is the state the scroll listener
        // checks for.
        if (list.size == 0) {
            listAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            listAdapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network panel that showLoadError may have shown.
        requireView().findViewById<View>(R.id.clNoNetRoot).setVisibility(View.GONE)

    }

    fun showLoadError() {
        try {
            finishRefreshing()
            // Only a failed first page shows the full no-network panel. A failed later page just
            // completes load-more, so page stays the same and the next load-more asks for it
            // again.
            if (page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).setVisibility(View.VISIBLE)
            } else {
                listAdapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: Exception) {
            // Exceptions here, such as requireView throwing once the view is gone, are printed, so
            // the tracking call below still runs.
            e.printStackTrace()
        }
        EventTracker.track(StringCipher.decode(""),
            EventTracker.buildEvent(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")))
    }

    private fun finishRefreshing() {
        try {
            // Called at the start of both result paths. Any exception is swallowed, so a missing
            // view cannot stop the result handling.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
    }
    override fun onFirstVisible() {
        listAdapter = InteractSelectionListAdapter(requireActivity())
        listAdapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(requireContext(), sourceName)
        // Load-more may start when this many items remain before the end of the list.
        listAdapter.loadMoreModule.preLoadNumber = 20
    }
    override fun logClassName() {
        super.logClassName()
        // Redraws every item from the current adapter data. This needs onFirstVisible to have run
        // first.
        listAdapter.notifyDataSetChanged()
    }

}
