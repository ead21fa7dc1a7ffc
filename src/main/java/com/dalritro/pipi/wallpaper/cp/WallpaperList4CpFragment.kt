/*
 * Shows one category's wallpapers in a two-column grid with pull-to-refresh and paged load-more,
 * and keeps each card's like and collect counters in step with bus events. The category must be
 * set through withCategory before loading, because onFirstVisible builds the adapter and
 * HomePresenter, registers this fragment as the presenter's callback, and loadPage then requests
 * pages that come back through onDataLoaded or onLoadError. currentPage is the shared cursor: a
 * refresh sets it to 1 and a full page moves it forward. A tap opens the detail screen with only
 * the wallpaper-type items and the tapped item's index among them.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_fragment_home_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.PreviewPair
import unnamed.StringDecoder
import unnamed.WallPaperEvent
import unnamed.WallPapersLoadedCallback

class WallpaperList4CpFragment : BaseFragment(), WallPapersLoadedCallback {
    /**
     * Sum of the onScrolled dy deltas in pixels, compared with twice rootHeight; only the
     * back-to-top button sets it back to 0.
     */
    var scrollOffset = 0
    /**
     * Stays 0 until the posted measurement runs, so before then any downward scroll shows the
     * back-to-top button.
     */
    var rootHeight = 0
    /**
     * Page to request next; while it is 1, results replace the list instead of being appended.
     */
    var currentPage = 1
    /**
     * Also serves as the preload distance and as the test for more data: a response with at least
     * this many items means another page is requested later.
     */
    var pageSize = 26
    lateinit var adapter: WallPaperListAdapter
    var totalItemCount = 0
    var scrollY = 0
    private var wallPaperList = ArrayList<WallPaperBean>()
    var loadedItemTotal = 0
    /**
     * Only compared with 0 here; while it is 0, a default-show category gets a wide first item and
     * loadCollections receives true.
     */
    var firstPageFlag = 0
    /**
     * Number of items passed through prepareItems since the last first-page load; 0 marks the next
     * item as the first one.
     */
    var typedItemCount = 0
    var category: CategoryBean? = null
    lateinit var presenter: HomePresenter

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_tab

    override fun onFirstVisible() {
        super.onFirstVisible()
        adapter = WallPaperListAdapter(requireActivity(), wallPaperList, false, 0)
        adapter.loadMoreModule.preLoadNumber = pageSize
        if (isDefaultShowFirstPage()) {
            adapter.setFirstPageListener(this)
        }
        presenter = HomePresenter()
        presenter.attachCollectionCallback(this)
        // Posting defers the read until after layout, because the height of a view that is not yet
        // laid out is 0.
        rootView?.post { measureRootHeight() }
    }

    private fun isDefaultShowFirstPage(): Boolean {
        return category?.defaultShow == true && firstPageFlag == 0
    }

    override fun initViews() {
        super.initViews()
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        val gridLayoutManager = GridLayoutManager(context, 2)
        // The lookup is installed only if the condition holds when the views are created; it gives
        // position 0 both columns and every other position one.
        if (isDefaultShowFirstPage()) {
            // The leading item spans the full width
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) 2 else 1
                }
            }
        }
        listHomeTab.layoutManager = gridLayoutManager
        listHomeTab.adapter = adapter
    }

    override fun initData() {
        super.initData()
        srlHomeTab.setOnRefreshListener {
            resetAndLoad()
        }
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""))
                    )
                    listHomeTab ?: return
                    val layoutManager = listHomeTab.layoutManager as GridLayoutManager
                    // True only when the last row is fully shown and load-more has ended after a
                    // page came back shorter than pageSize.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 &&
                        adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        Tag.log(StringDecoder.decode(""))
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""))
                        )
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                scrollY += dy
                // With a root height of 800, the button appears once the net scroll passes 1600 px
                // and hides again when the scroll goes back under that.
                if (scrollOffset > rootHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }
        })
        imgHomeListTop.setOnClickListener {
            scrollOffset = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }
    }

    override fun loadData() {
        super.loadData()
        adapter.setOnItemClickListener { adapter, view, position -> openDetail(adapter, view, position) }
        adapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
    }

    override fun initListeners() {
        super.initListeners()
        loadPage()
    }

    private fun resetAndLoad() {
        currentPage = 1
        loadPage()
    }

    private fun loadPage() {
        // Without a category no request is made, so the list stays empty.
        val bean = category ?: return
        presenter.loadCollections(bean.id, currentPage, pageSize, firstPageFlag == 0, category?.name)
    }

    override fun onDataLoaded(target: ArrayList<WallPaperBean>) {
        // The counters are cleared before prepareItems so the first item of a fresh first page can
        // be marked type 7 again.
        if (currentPage == 1) {
            finishRefresh()
            loadedItemTotal = 0
            totalItemCount = 0
            typedItemCount = 0
            adapter.setList(prepareItems(target))
            // An empty first page shows the inflated empty view; any exception while building it
            // is swallowed, and the list then shows nothing.
            if (target.size == 0) {
                try {
                    val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(view)
                } catch (e: Exception) {
                }
            }
        } else {
            adapter.addData(prepareItems(target))
        }
        // With pageSize 26, a 26-item response completes load-more and moves on to page 2; a
        // 20-item response ends load-more, and further pages come only after a refresh resets
        // currentPage.
        if (target.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            currentPage++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    // Marks the very first item as type 7 when the category is shown by default on the first page
    private fun prepareItems(target: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        var index = 0
        val warp = arrayListOf<WallPaperBean>()
        while (true) {
            if (index >= target.size) break
            val item = target[index]
            // typedItemCount goes up for every copied item, so only the first item after a reset
            // can match; later pages never mark any item.
            if (isDefaultShowFirstPage() && typedItemCount == 0) {
                item.type = 7
            }
            warp.add(item)
            typedItemCount++
            totalItemCount++
            index++
        }
        return warp
    }

    /**
     * Returns this for chaining, and has to run before loading because loadPage does nothing while
     * category is null.
     */
    fun withCategory(category: CategoryBean?): WallpaperList4CpFragment {
        this.category = category
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy ties the bus subscription to the
        // fragment's whole life, not to its view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Walks adapter.data to the first item whose id matches and updates only that item; with
        // no match nothing changes. Of the four flags only the first true one applies, in the
        // order collect, like, cancel collect, cancel like.
        val list = adapter.data
        var i = 0
        val size = list.size
        while (true) {
            if (i >= size) break
            val item = list[i]
            if (item.id != event.wallpaperId) {
                i++
                continue
            }
            when {
                event.isCollect -> {
                    item.collectNum++
                    item.collectStatus = true
                }
                event.isLike -> {
                    item.likeNum++
                    item.likeStatus = true
                }
                event.isCancelCollect -> {
                    item.collectNum--
                    item.collectStatus = false
                }
                event.isCancelLike -> {
                    item.likeNum--
                    item.likeStatus = false
                }
            }
            Tag.log(StringDecoder.decode("") + item)
            break
        }
    }

    override fun onLoadError(errorCode: Int) {
        try {
            finishRefresh()
            // Completing load-more on error takes the footer out of its loading state without
            // advancing currentPage, so the next load-more asks for the same page again.
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    private fun finishRefresh() {
        try {
            srlHomeTab.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun measureRootHeight() {
        rootHeight = rootView?.height ?: 0
    }

    private fun openDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A second tap on the same view within 1000 ms is ignored.
        if (!DebouncingUtils.isValid(view, 1000L)) return
        val list = adapter.data as ArrayList<WallPaperBean>
        val item = list[position]
        // Only types 0, 1, 2 and 7 open the detail screen; taps on any other type do nothing.
        when (item.type) {
            0, 1, 2, 7 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""))
                )
                val now = buildListWithIndex(list, position)
                DetailPresenter.showDetail(requireContext(), now, pageTag = PageTag.UNKNOWN, category = category)
                WallPaperModuleHelper.reportStatistics(4, list[position].id)
            }
        }
    }

    // Keeps only wallpaper items and finds the clicked item's index among them
    private fun buildListWithIndex(list: ArrayList<WallPaperBean>, position: Int): PreviewPair {
        val wallpaper = list[position]
        var newPosition = 0
        val warp = arrayListOf<WallPaperBean>()
        for (item in list) {
            if (item.type == 0 || item.type == 1
                || item.type == 2 || item.type == 7) {
                warp.add(item)
            }
        }
        // The last item whose id matches sets the index. For example, the list [A type 0, B type
        // 5, C type 1] with C tapped at position 2 gives the preview list [A, C] and index 1.
        for (index in 0 until warp.size) {
            if (warp[index].id == wallpaper.id) {
                newPosition = index
            }
        }
        return PreviewPair(warp, newPosition)
    }
}
