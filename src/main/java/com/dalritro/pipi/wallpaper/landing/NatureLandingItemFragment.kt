/*
 * Shows one category's items as a two-column, paged grid with pull-to-refresh and load-more. The
 * category travels in the fragment arguments. Every request goes through requestLandingBeans,
 * which passes the category code and the shared pageIndex to the presenter. Results come back
 * through onListLoaded or onLoadFailed, which update the adapter, the paging state and the retry
 * panel. pageIndex drives everything: refresh resets it to 1, page 1 replaces the list, later
 * pages append, and only a non-empty page advances it. Tapping an item opens
 * LandingPreviewActivity with the current list and the tapped position. Tracking events are sent
 * on resume, on scroll stop and on item taps.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import kotlinx.android.synthetic.main.fragment_landing_item_layout.*
import unnamed.AppManager
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.LandingView2
import unnamed.StringCipher

class NatureLandingItemFragment() : BaseFragment(), LandingView2 {

    /**
     * Created without a view; onFirstVisible attaches this fragment before any load can report
     * back.
     */
    private var presenter: HomePresenter = HomePresenter()
    private var adapter =LandingItemFragmenAdapter()
    /**
     * The 1-based page number sent with the next request.
     */
    private var pageIndex =1


    private val pageTag: String
        get() = StringCipher.decrypt("")


    private var landingBeanList:LandingBeanList =LandingBeanList()

    /**
     * Read from the arguments on every access. It is null when the fragment was created without a
     * category.
     */
    private val category: CategoryBean?
        get() = arguments?.getSerializable(ARG_CATEGORY) as CategoryBean?
    constructor(category: CategoryBean):this(){
        arguments = Bundle().apply { putSerializable(ARG_CATEGORY, category) }
    }

    private companion object {
        const val ARG_CATEGORY = "category"
    }

    override fun onFirstVisible() {

        presenter.attachView(this)
        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(requireContext(),pageTag)
        // Load-more fires once the list is scrolled to within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2

    }

    override fun onResume() {
        super.onResume()
        EventTracker.track(
            StringCipher.decrypt(""),
                EventTracker.buildEvent(StringCipher.decrypt("")
                        ,
                        StringCipher.decrypt("")
                        , actionType = StringCipher.decrypt(""))
        )
    }

    override fun initViews() {
        recyclerViewLandingItem.layoutManager = GridLayoutManager(requireContext(),2)
        recyclerViewLandingItem.adapter=adapter
        refreshLandingItem.setRefreshHeader(ClassicsHeader(requireContext()))
    }
    override fun initData() {
        super.initData()
        clNoNetRoot.setOnClickListener {
            requestLandingBeans()
        }
        refreshLandingItem.setOnRefreshListener {
            // Resetting to 1 makes the response replace the list rather than append to it.
            pageIndex =1
            requestLandingBeans()
        }
    }

    override fun loadData() {
        super.loadData()
        adapter.loadMoreModule.setOnLoadMoreListener {
                requestLandingBeans()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        AppManager.attach(recyclerViewLandingItem)
        recyclerViewLandingItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Nothing is tracked while the grid is still empty.
                    if (adapter.data.isEmpty()) {
                        return
                    }
                    EventTracker.track( StringCipher.decrypt(""),
                            EventTracker.buildEvent(StringCipher.decrypt("")
                                    ,StringCipher.decrypt("")
                                    , actionType = StringCipher.decrypt("")))
                    //判断滑动到底部
                    val layoutManager = recyclerViewLandingItem.layoutManager as GridLayoutManager
                    val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // True only when the last item is fully visible after paging has been marked
                    // ended by loadMoreEnd.
                    if (lastItemPosition == (layoutManager.itemCount - 1) && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track( StringCipher.decrypt(""),
                                EventTracker.buildEvent(StringCipher.decrypt("")
                                        ,StringCipher.decrypt("")
                                        , StringCipher.decrypt("")
                                        ,StringCipher.decrypt("")))
                    }
                }
            }
        })

    }



    fun setPageIndex(pageIndex:Int){
        this.pageIndex =pageIndex
    }

    fun getPageIndex(): Int {
        return pageIndex
    }
    /**
     * 加载列表数据成功
     */
    override fun onListLoaded(json: ArrayList<LandingBean>) {
        hideRefreshing()
        // Trace: page 1 returns 10 items, so the list is set, pageIndex becomes 2 and loading
        // completes. Page 2 then returns 0 items, so nothing is appended, pageIndex stays at 2 and
        // load-more is ended.
        if(pageIndex ==1){
            adapter.setList(json)
        }else{
            adapter!!.addData(json)
        }
        if(json.size ==0){
            adapter.loadMoreModule.loadMoreEnd()
        }else{
            pageIndex +=1
            adapter.loadMoreModule.loadMoreComplete()
        }
        // The response can arrive after the view is gone, and the synthetic lookup needs a view.
        if (view != null) clNoNetRoot.visibility =View.GONE
    }

    /**
     * 加载列表数据失败
     */
    override fun onLoadFailed(errorCode: Int) {
        hideRefreshing()
        // A failed first page shows the retry panel, whose click re-requests the same pageIndex. A
        // failed later page only marks load-more as failed, so the adapter can retry it.
        if(pageIndex ==1){
            if (view != null) clNoNetRoot.visibility =View.VISIBLE
        }else{
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun requestLandingBeans() {
        // Requires a category with a non-null code; otherwise the !! throws.
        presenter.loadLandingBeans(category?.code!!,pageIndex)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.data
        // A single landingBeanList instance is reused, and each tap overwrites its position and
        // list.
        landingBeanList.position =position
        // The cast assumes the adapter's data is an ArrayList of LandingBean.
        landingBeanList.listData=data as ArrayList<LandingBean>

        EventTracker.track(StringCipher.decrypt(""),EventTracker.buildEvent(StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt(""),StringCipher.decrypt("")))
        activity?.let { LandingPreviewActivity.start(
            it,
            landingBeanList,
            category = category
        ) }
    }

    /**
     * 隐藏
     * */
    private fun hideRefreshing(){
        // Any exception while finishing the refresh is swallowed, for example when the view is
        // already gone. This lets the callers still apply the load result.
        try {
            refreshLandingItem.finishRefresh()
        }catch (e:Exception){

        }
    }

    override fun getLayoutId(): Int {
        return  R.layout.fragment_landing_item_layout
    }
}
