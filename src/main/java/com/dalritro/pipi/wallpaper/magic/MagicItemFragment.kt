/*
 * Shows one category's magic items as a paged two-column grid, fetched through HomePresenter and
 * returned to this fragment through the MagicView callbacks showMagicList and showLoadFailed. The
 * mutable page counter is shared by every load path: first load, retry, pull-to-refresh and
 * load-more all call initListeners, which requests whatever page currently holds. A successful
 * non-empty page advances the counter, and an empty one ends load-more. Tapping an item tracks the
 * click and opens MagicPreviewActicity with that item and this fragment's category, while idle
 * scroll states send tracking events.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.AppManager
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.MagicView
import unnamed.StringCipher

/**
 * The no-arg primary constructor leaves category null, and that null is then passed on to the
 * preview screen.
 */
open class MagicItemFragment() : BaseFragment(), MagicView {

    /**
     * Set only by the secondary constructor; it is never read here except when launching the
     * preview.
     */
    private var category: CategoryBean? = null
    var presenter: HomePresenter = HomePresenter()
    /**
     * One-based number of the next page to request. For example, after pages 1 and 2 load with
     * items, page is 3. Pull-to-refresh sets it back to 1.
     */
    var page = 1
    private var adapter: MagicAdapter = MagicAdapter()
    constructor(categoryBean: CategoryBean) : this() {
        category = categoryBean
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }

    /**
     * 停止刷新
     */
    private fun stopRefreshing() {
        try {
            // requireView throws once the view is gone, and the empty catch keeps a late presenter
            // callback from crashing the fragment.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        }catch (e: Exception){}
    }


    override fun onFirstVisible() {
        // Registers this fragment as the callback target for the presenter's
        // loadMagicListByKeyword results.
        presenter.attachMagicCallback(this)

        adapter.loadMoreModule.loadMoreView = (
            AuthorLoadMoreListener(
                requireContext(),
                getListKey()
            )
        )

        // 设置预加载数量
        adapter.loadMoreModule.preLoadNumber = 2
    }


    override fun logClassName() {
        super.logClassName()
        // Rebinds every visible item from the adapter's current data.
        adapter?.notifyDataSetChanged()
    }

    override fun initListeners() {
        // This call requests the current page, so whether it loads fresh data or the next page
        // depends only on page.
        presenter.loadMagicListByKeyword(page, StringCipher.decode(""))
    }


    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun showMagicList(list: ArrayList<MagicBean>) {
        stopRefreshing()
        // Page 1 clears dataHelper and replaces the whole list, so a refresh restarts conversion.
        // Later pages are converted the same way and appended.
        if (page == 1) {
            dataHelper.reset()
            adapter.setList(dataHelper.changeData2AdList(list) { bean, type ->
                dataHelper.addAdItem(bean, type)
            })
        } else {
            adapter.addData(dataHelper.changeData2AdList(list) { bean, type ->
                dataHelper.addAdItem(bean, type)
            })
        }

        // An empty result leaves page unchanged and marks load-more as ended. For example, if page
        // 3 returns no items, page stays 3 and the status becomes End.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network view, including an empty one.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE

    }

    override fun showLoadFailed(errorType: Int) {
        stopRefreshing()
        // A first-page failure shows the tappable no-network view. A later-page failure only
        // completes load-more. Page is not changed in either case, so a retry requests the same
        // page again.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode(""),
                StringCipher.decode("")
            )
        )
    }

    /**
     * 获取当前列表的key
     * @return String
     */
    private fun getListKey(): String {
        // The key passed to AuthorLoadMoreListener as this list's identity.
        return StringCipher.decode("")
    }

    override fun initData() {
        super.initData()
        // Registers this grid with AppManager.
        AppManager.attachRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic))

        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Work happens only when scrolling stops. A tracking event is sent first, then
                    // the position at the bottom is checked.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            StringCipher.decode(""), EventTracker.buildEvent(
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                key_list_sliding_direction = StringCipher.decode(""),
                                key_list_name = StringCipher.decode("")
                            )
                        )
                        // The view may already be destroyed when this listener runs, so the code
                        // returns before calling requireView.
                        if (view?.findViewById<RecyclerView>(R.id.recyclerViewMagic) == null) {
                            return
                        }
                        val layoutManager: GridLayoutManager =
                            requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager as GridLayoutManager
                        val lastVisiblePos =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        // Bottom means the last fully visible position equals the layout manager's
                        // last item position. The extra event is sent only if load-more has
                        // already ended.
                        if (lastVisiblePos == layoutManager.itemCount - 1) {
                            //滑动到底部
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.track(
                                    StringCipher.decode(""),
                                    EventTracker.buildEvent(
                                        StringCipher.decode(""),
                                        StringCipher.decode(""),
                                        StringCipher.decode(""),
                                        StringCipher.decode(""),
                                        StringCipher.decode("")
                                    )
                                )
                            }
                        }
                    }

                }
            })

        // 无网时点击重新加载
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot)
            .setOnClickListener { initListeners() }

        // 下拉刷新从第一页重新加载
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setOnRefreshListener {
                // Resetting first makes showMagicList treat the result as page 1 and replace the
                // list.
                page = 1
                initListeners()
            }
    }


    /**
     * 列表数据辅助类
     */
    private val dataHelper: ListDataHelper = ListDataHelper()

    override fun loadData() {
        super.loadData()

        adapter.setOnItemClickListener { adapter, view, position ->

            val magicBean = adapter.data[position] as MagicBean
            //点击事件埋点
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildEvent(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    key_element_content_id = magicBean.id
                )
            )

            // The category may be null when the fragment was built with the no-arg constructor.
            MagicPreviewActicity.launcher.start(requireContext(), magicBean, category)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The page was already advanced by the last successful load, so this fetches the next
            // page.
            initListeners()
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
