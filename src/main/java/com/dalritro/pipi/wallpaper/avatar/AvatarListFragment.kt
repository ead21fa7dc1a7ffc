/*
 * Shows the avatars of one category in a three-column grid that pages in 10 items at a time, with
 * pull-to-refresh and load-more. fetchData asks HomePresenter for the current page and keeps only
 * AvatarBean results. On page 1 it replaces the list and ends the refresh; later pages are
 * appended. A full page advances the page counter, and a short page ends load-more. Tapping an
 * item opens a download dialog whose callback hands the item to listener, which also reports pager
 * positions to the adapter while the view exists.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_avatar_personalized_list.*
import unnamed.AvatarDownloadHelper
import unnamed.EventTracker
import unnamed.PageChangeListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StringCipher

class AvatarListFragment : BaseFragment(), PageChangeListener {

    /**
     * Must be set before loading, because fetchData returns without a request when it is null.
     */
    var category: CategoryBean? = null

    private val homePresenter = HomePresenter()
    private val adapter = AvatarListAdapter()
    /**
     * The next 1-based page to request, advanced only after a full page arrives.
     */
    private var page = 1
    private var pageSize = 10
    var listener: AvatarDownloadHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Tag.fallbackTag(StringCipher.decrypt(""))
        // Registration lasts until onDestroyView removes it, so onPageChanged only reaches the
        // adapter while this view exists.
        listener?.addListener(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.fallbackTag(StringCipher.decrypt(""))
        listener?.removeListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized_list
    }

    override fun initListeners() {
        super.initListeners()
        // Pull-to-refresh also comes through here, so resetting to 1 makes fetchData replace the
        // list rather than append to it.
        page = 1
        // 加载数据
        fetchData()
    }

    override fun initViews() {
        super.initViews()
        // 配置下拉刷新布局
        srlAvatar.setRefreshHeader(ClassicsHeader(requireContext()))
        // 配置RecyclerView
        rvAvatar.layoutManager = GridLayoutManager(context, 3)
        rvAvatar.adapter = adapter
        // 列表滚动监听器
        rvAvatar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state is tracked, so a fling is reported once, when it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 空闲状态
                    EventTracker.trackCommonBehaviorWithNameOfRecord(
                        StringCipher.decrypt(""),
                        EventTracker.CommonBehavior(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            objectName = StringCipher.decrypt(""),
                            objectTitle = category?.name.orEmpty()
                        )
                    )

                    val layoutManager = rvAvatar.layoutManager as GridLayoutManager

                    // 滑到最后一项且已无更多数据时上报
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                        // End is set only by loadMoreEnd in fetchData, so this second event fires
                        // only after a page came back shorter than pageSize.
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.trackCommonBehaviorWithNameOfRecord(
                                StringCipher.decrypt(""),
                                EventTracker.CommonBehavior(
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    category?.name.orEmpty()
                                )
                            )
                        }
                    }
                }
            }
        })

        // The initial adapter position comes from listener's progress, or 0 when there is no
        // listener.
        adapter.setPositon(listener?.getProgress() ?: 0)
    }

    override fun initData() {
        super.initData()
        // 配置下拉刷新监听器
        srlAvatar.setOnRefreshListener { onRefreshListener(it) }
        // 配置Item点击监听器
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        // 配置加载更多监听器
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Requests whatever page is current, which fetchData already advanced after the last
            // full page.
            retryFetch()
        }
    }

    /**
     * 获取列表数据
     */
    private fun fetchData() {
        val category = category ?: return
        homePresenter.requestSearchResults(
            page,
            pageSize,
            StringCipher.decrypt(""),
            category.code ?: "",
            {}) {
            val data = mutableListOf<AvatarBean>()
            // Results that are not AvatarBean are dropped before counting, so only avatars decide
            // whether more pages follow.
            data.addAll(it.filterIsInstance<AvatarBean>())
            if (page == 1) {
                // 第一页：结束下拉刷新并替换列表
                srlAvatar.finishRefresh()
                adapter.setList(data)
            } else {
                adapter.addData(data)
            }
            // With pageSize 10, a page of 10 completes loading and moves page from 2 to 3. A page
            // of 7 ends load-more and leaves page unchanged.
            if (data.size >= pageSize) {
                // 完成本次加载
                adapter.loadMoreModule.loadMoreComplete()
                page += 1
            } else {
                // 完成数据加载
                adapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

    /**
     * 重新请求数据
     */
    private fun retryFetch() {
        fetchData()
    }

    /**
     * 下拉刷新回调
     */
    private fun onRefreshListener(refreshLayout: RefreshLayout) {
        // Refresh reuses initListeners, which resets page to 1 and fetches again.
        initListeners()
    }

    /**
     * 选图Item点击回调
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks on a position with no item, or with an item that is not an avatar, are ignored.
        val item = adapter.getItem(position) ?: return
        if (item !is AvatarBean) {
            return
        }

        val eventHelper = EventHelper()
        eventHelper.bean = item
        eventHelper.actionType = 14
        eventHelper.beanType = StringCipher.decrypt("")
        eventHelper.fromPage = StringCipher.decrypt("")

        // The category name serves as the object id, or an empty string when there is no category.
        eventHelper.objectId = category?.name ?: ""

        // Passes the adapter's isShowConfirmDialog flag into the dialog. The trailing lambda
        // requests the avatar through listener with the same eventHelper, and does nothing when
        // listener is null.
        AvatarDownloadDialog.show(
            requireContext(),
            item,
            eventHelper,
            this.adapter.isShowConfirmDialog,
        ) {
            listener?.requestAvatar(requireActivity(), item, eventHelper)
        }
    }

    override fun onPageChanged(position: Int) {
        // Uses the same setter as initViews, so the adapter position follows whatever listener
        // reports.
        adapter.setPositon(position)
    }

    override fun onVisibleChanged() {
        super.onVisibleChanged()
        // Logs an event on every visibility change, titled with the category name or an empty
        // string.
        EventTracker.trackCommonBehaviorWithNameOfRecord(
            StringCipher.decrypt(""),
            EventTracker.CommonBehavior(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                objectName = StringCipher.decrypt(""),
                objectTitle = category?.name.orEmpty()
            )
        )
    }
}
