/*
 * Shows a paged, pull-to-refresh list of widgets and reports view, exposure and back-navigation
 * events. initViews reads the intent extras into sourceType, styleType and extraId, then attaches
 * the activity to ThemePresenter. loadData asks the presenter for the current page, and the
 * results come back through showWidgets, which replaces the list on page 1 or appends to it
 * otherwise. The page field is the cursor shared by these two methods. Pull-to-refresh and
 * onNewIntent reset it to 1, and load-more requests whatever page showWidgets last advanced to.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.activity_my_widget.*
import unnamed.Action1
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.StatusBarUtils
import unnamed.StringDecoder
import unnamed.ThemePresenter
import unnamed.WidgetView

class MyWidgetAct : BaseActivity(), WidgetView {

    /**
     * Page number to request next, starting at 1. Only showWidgets advances it, and only after a
     * full page arrives.
     */
    var page = 1
    var pageSize = 20

    /**
     * These defaults stay in place when the intent is null or lacks the extra. extraId is also
     * passed on to adapter.position.
     */
    var extraId = -1
    var sourceType = 2
    var styleType = 2

    val adapter: WidgetListAdapter by lazy {
        WidgetListAdapter()
    }

    private var presenter = ThemePresenter()

    // 列表项曝光上报
    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<Int>() {
        // The exposure boundary follows the current list length, so it grows as pages are
        // appended.
        override fun getExposureBoundary(): Int = adapter.data.size

        // Any index inside the current data counts as exposed, and the index itself is used as the
        // info value.
        override fun checkItemExposure(position: Int): Pair<Boolean, Int?> {
            return if (position >= 0 && position < adapter.data.size) {
                Pair(true, position)
            } else {
                Pair(false, null)
            }
        }

        // Bounds are checked again because the list can be replaced between the check and this
        // callback, for example by onNewIntent. The size is reported as columns*rows, so colNum 2
        // and rowNum 4 give "2*4". A null code is sent as an empty string.
        override fun onItemExposed(position: Int, info: Int) {
            if (position >= 0 && position < adapter.data.size) {
                val bean = adapter.data[position]
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.description(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        size = "${bean.colNum}*${bean.rowNum}",
                        resourceCode = bean.code ?: ""
                    )
                )
            }
        }
    }

    /**
     * The safe call makes this a no-op while the refresh layout view is null.
     */
    private fun finishRefreshing() {
        srlMyWidget?.finishRefresh()
    }

    private fun getPageKey(): String {
        return StringDecoder.decode("")
    }


    /**
     * All four query values are passed to the presenter as strings. The reply arrives through
     * showWidgets.
     */
    override fun loadData() {
        super.loadData()
        presenter.loadWidgets(
            sourceType.toString(),
            styleType.toString(),
            page.toString(),
            pageSize.toString()
        )
    }

    /**
     * With page back at 1, showWidgets replaces the list instead of appending to it.
     */
    private fun resetPage() {
        page = 1
        loadData()
    }

    /**
     * A null intent or a missing extra falls back to -1, 2 and 2, the same values as the field
     * defaults.
     */
    private fun readIntent(intent: Intent?) {
        extraId = intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1
        sourceType =
            intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        styleType =
            intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        Tag.recordTag(
            StringDecoder.decode("") + sourceType + StringDecoder.decode("") + styleType +
                StringDecoder.decode("") + extraId
        )
        adapter.position = extraId

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.description(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        itemExposureOnScrollListener.scheduleRefresh(rcvList)
    }

    override fun onErrorCode(code: Int) {

    }

    override fun initData() {
        super.initData()
        adapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(this, getPageKey())
        titleLine.visibility = View.GONE
        tvTitle.text = StringDecoder.decode("")
        srlMyWidget.setRefreshHeader(ClassicsHeader(this))
        rcvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        rcvList.adapter = adapter
    }

    /**
     * On page 1 this stops the refresh spinner and replaces the data. With pageSize 20, a reply of
     * 20 items marks load-more complete and moves page from 1 to 2. A reply of 7 items ends
     * load-more and leaves page unchanged.
     */
    override fun showWidgets(list: ArrayList<WidgetBean>) {
        if (page == 1) {
            finishRefreshing()
            adapter.setList(list)
            // An empty first page gets the empty-state view instead of a blank list.
            if (list.size == 0) {
                try {
                    val emptyView =
                        LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
            // Exposure is rechecked only after a fresh first page, because appended pages are
            // picked up by the scroll listener.
            itemExposureOnScrollListener.scheduleRefresh(rcvList)
        } else {
            adapter.addData(list)
        }
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun initViews() {
        super.initViews()
        StatusBarUtils.makeStatusBarTransparent(this)
        readIntent(intent)
        presenter.attach(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_widget

    override fun isSwipeEnabled(): Boolean = false

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The old items are cleared before the new extras are read, so results for the new source
        // and style never mix with the previous list.
        adapter.setList(ArrayList())
        readIntent(intent)
        resetPage()
    }

    override fun initBackTitle() {
        super.initBackTitle()
        srlMyWidget.setOnRefreshListener {
            // Exposure history is cleared before reloading, so items seen again after a refresh
            // can be reported again.
            itemExposureOnScrollListener.clearShownItems()
            resetPage()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        // Only code 300 is acted on: it shows a toast and closes the activity. Every other code is
        // ignored.
        adapter.callback = object : Action1<Int> {
            override fun call(t: Int) {
                if (t == 300) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    finish()
                }
            }
        }

        llBackTitle.setOnClickListener {
            // 点击返回，埋点
            onBackPressed()
        }
        // 添加滚动监听器来检测可见项
        rcvList.addOnScrollListener(itemExposureOnScrollListener)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back event is tracked after super.onBackPressed has already begun closing the
        // activity.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.description(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

}
