/*
 * Shows a paged two-column grid of gravity wallpapers with pull-to-refresh and load-more, fetched
 * through a presenter that calls back onLoadSuccess or onLoadFailed. The adapter is created and
 * EventBus registered in onFirstVisible, and initViews then binds that adapter to the
 * RecyclerView, so the adapter must be set before getAdapter is first called or the lateinit read
 * throws. Every fetch goes through initListeners with the shared page counter, which refresh
 * resets to 1 and each full page advances. Like and collect events from EventBus update the counts
 * of the matching listed item in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AuthorLoadMoreListener
import unnamed.GravityWallPaperView
import unnamed.StringCipher
import unnamed.WallPaperEvent
import unnamed.WallPaperPresenter

class HasSetGravityWallpaperFragment : BaseFragment(), GravityWallPaperView {

    private lateinit var gravityListAdapter: GravityWallpaperListAdapter
    /**
     * Built on first use, so the presenter is only created when the first page is requested.
     */
    private val minePresenter by lazy { WallPaperPresenter(this) }
    private var wallPaperList = arrayListOf<WallPaperBean>()
    /**
     * Next page to request, starting at 1; it is reset on refresh and advanced only by a full page
     * in onLoadSuccess.
     */
    private var page = 1
    private var pageSize = 10


    private fun getPresenter(): WallPaperPresenter = minePresenter
    private fun getSourceTag(): String = StringCipher.decrypt("")
    /**
     * Resets to the first page and reuses initListeners to request it, so onLoadSuccess replaces
     * the list instead of appending.
     */
    private fun refreshData(){
        page = 1
        initListeners()
    }
    private fun getEmptyText(): String = StringCipher.decrypt("")
    fun getAdapter(): GravityWallpaperListAdapter = gravityListAdapter

    override fun getLayoutId(): Int = R.layout.fragment_has_set_wallpaper

    /**
     * Pairs with the EventBus registration made in onFirstVisible.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Keeps the like and collect state of the matching listed item in step with the event
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Only the first item whose id matches is changed, and the loop then stops; the flags are
        // checked in the order collect, like, cancel collect, cancel like, so a single branch
        // applies per event.
        val data = getAdapter().data as java.util.ArrayList<GravityBean>
        for (item in data) {
            if ((item as WallPaperBean).id == event.wallpaperId) {
                if (event.isCollect) {
                    item.collectNum++
                    item.collectStatus = true
                } else if (event.isLike) {
                    item.likeNum++
                    item.likeStatus = true
                } else if (event.isCancelCollect) {
                    item.collectNum--
                    item.collectStatus = false
                } else if (event.isCancelLike) {
                    item.likeNum--
                    item.likeStatus = false
                }
                Tag.logTagged(StringCipher.decrypt("") + item)
                break
            }
        }
    }



    /**
     * Example with pageSize 10: page 1 returns 10 items, so the list is replaced, load-more
     * completes and page becomes 2; page 2 then returns 4 items, which are appended, load-more
     * ends and page stays 2.
     */
    override fun onLoadSuccess(data: ArrayList<GravityBean>) {
        if (page == 1) {
            finishRefresh()
            getAdapter().setNewData(data as java.util.ArrayList<GravityBean>)
            // An empty first page shows the empty-list layout; the context check avoids inflating
            // when the fragment is detached.
            if (data.size == 0 && context != null) {
                val view = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .text = getEmptyText()
                getAdapter().setEmptyView(view)
            }
        } else {
            getAdapter().addData(data as java.util.ArrayList<GravityBean>)
        }
        // A full page means more may follow
        if (data.size >= pageSize) {
            getAdapter().loadMoreModule.loadMoreComplete()
            page++
        } else {
            getAdapter().loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Errors from stopping the refresh or load-more indicators are swallowed; page is not
     * advanced, so the next load-more asks for the same page again.
     */
    override fun onLoadFailed(code: Int) {
        try {
            finishRefresh()
            getAdapter().loadMoreModule.loadMoreComplete()
        }catch (e : Exception){}
        // The empty-list layout is only shown when the failing request was for the first page.
        if (page == 1 && context != null) {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                .text = getEmptyText()
            getAdapter().setEmptyView(view)
        }
    }

    override fun initListeners() {
        super.initListeners()
        getPresenter().loadWallPaper(page, pageSize)
    }

    override fun loadData() {
        super.loadData()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener {
                refreshData()
            }

        // Opens the preview with the tapped position and the adapter's full current list.
        getAdapter().setOnItemClickListener { adapter, _, position ->
            GravityPreviewActivity.start(
                requireContext(), GravityBeanList().apply {
                    this.position = position
                    listData = adapter.data as ArrayList<GravityBean>
                }
            )
        }

        // Load-more requests the current page value, which the previous success has already
        // advanced.
        getAdapter().loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        setGravityListAdapter(GravityWallpaperListAdapter())
        getAdapter().loadMoreModule.loadMoreView = AuthorLoadMoreListener(requireContext(), getSourceTag())
        // Ties the load-more prefetch distance to the page size.
        getAdapter().loadMoreModule.preLoadNumber = pageSize
        // Registered here and unregistered in onDestroy, so like and collect events reach the list
        // only after the first visible call.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).also {
            // Two columns per row.
            it.layoutManager = GridLayoutManager(requireContext(), 2)
            it.adapter = getAdapter()
        }
    }

    fun getWallPaperList(): ArrayList<WallPaperBean> {
        return wallPaperList
    }

    fun setWallPaperList(wallPaperList: ArrayList<WallPaperBean>) {
        this.wallPaperList = wallPaperList
    }

    fun getPage(): Int {
        return page
    }

    fun setPage(page: Int) {
        this.page = page
    }

    /**
     * Exceptions are swallowed, for example when requireView is called after the view is gone.
     */
    fun finishRefresh(){
        try {
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .finishRefresh()
        }catch (e : Exception){}
    }

    fun setGravityListAdapter(gravityListAdapter: GravityWallpaperListAdapter) {
        this.gravityListAdapter = gravityListAdapter
    }


}
