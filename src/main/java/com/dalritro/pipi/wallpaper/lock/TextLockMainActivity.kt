/*
 * Shows a two-column, paged list of text lock-screen wallpapers with pull-to-refresh and
 * load-more, and opens a detail preview when an item is tapped. initViews builds the adapter,
 * initData attaches it to the grid, and initBackTitle wires clicks, refresh, load-more and scroll
 * tracking. initListeners asks HomePresenter for the current page of 20, passing this activity as
 * the callback. onWallPapersLoaded and onLoadError then update the list, the no-network view and
 * the shared page counter. The click and load handlers live in the companion and take the activity
 * as an explicit receiver.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.AuthorLoadMoreListener
import unnamed.EventTracker
import unnamed.PreviewPair
import unnamed.StringCipher
import unnamed.WallPapersLoadedCallback
import unnamed.WidgetGuideHelper

/**
 * 锁屏文字列表页
 */
class TextLockMainActivity : BaseActivity(), WallPapersLoadedCallback {
    /**
     * Next page to request. It starts at 1, goes up only after a full batch of 20 arrives, and
     * pull-to-refresh sets it back to 1.
     */
    private var page: Int = 1
    /**
     * Starting list handed to the adapter in initViews; later rows arrive through setList and
     * addData.
     */
    private var wallPapers: ArrayList<WallPaperBean> = ArrayList()
    /**
     * Mixes ad entries into each loaded batch, and is reset on page 1 so ad placement starts over.
     */
    private val dataHelper = ListDataHelper()

    private fun getDefaultText() = StringCipher.decode("")

    /**
     * Built in initViews and read by initData and initBackTitle, so initViews must run first or
     * the lateinit access throws.
     */
    private lateinit var listAdapter: WallPaperListAdapter

    override fun onStart() {
        super.onStart()
        // Reports a page view each time the activity becomes visible.
        trackEvent(pageAction = "", currentPage = StringCipher.decode(""))
    }

    override fun getLayoutId() = R.layout.activity_text_lock_main

    override fun initData() {
        findViewById<RecyclerView>(R.id.textLockRecycler).apply {
            layoutManager = GridLayoutManager(applicationContext, 2)
            adapter = listAdapter
        }
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setRefreshHeader(ClassicsHeader(applicationContext))
    }

    override fun initBackTitle() {
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(this@TextLockMainActivity) }
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setOnRefreshListener {
            onRefresh(this@TextLockMainActivity, it)
        }
        findViewById<Group>(R.id.textLockSetting).setGroupClickListener {
            onSettingClick(this@TextLockMainActivity)
        }
        findViewById<Group>(R.id.tutorial).setGroupClickListener { onTutorialClick(this@TextLockMainActivity) }
        findViewById<View>(R.id.clNoNetRoot).setOnClickListener { onNoNetClick(this@TextLockMainActivity) }

        // 加载更多
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more calls initListeners again, so it requests whatever page holds, which the
            // last full batch already advanced.
            onLoadMore(this@TextLockMainActivity)
        }

        listAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(this@TextLockMainActivity, adapter, view, position)
        }

        findViewById<RecyclerView>(R.id.textLockRecycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackEvent(pageAction = "", currentPage = StringCipher.decode(""))
                }
            }
        })
    }

    override fun initListeners() {
        // The page size of 20 must match the size check in onWallPapersLoaded, or load-more would
        // end early or never end.
        HomePresenter(this).loadPage(page, 20)
    }

    override fun onWallPapersLoaded(wallPaperBeans: ArrayList<WallPaperBean>) {
        finishRefreshing()
        // Page 1 means a first load or a refresh, so the list is replaced rather than appended.
        if (page == 1) {
            this.dataHelper.reset()
            this.listAdapter.setList(this.dataHelper.changeData2AdList(wallPaperBeans) { bean, type ->
                this.dataHelper.addAdItem(bean, type)
            })
        } else {
            this.listAdapter.addData(this.dataHelper.changeData2AdList(wallPaperBeans) { bean, type ->
                this.dataHelper.addAdItem(bean, type)
            })
        }
        // For example, a first load of 20 items moves page to 2 and keeps load-more on. A later
        // batch of 7 ends load-more and leaves page at 2, and an empty batch ends it too.
        if (wallPaperBeans.size < 20) {
            // 没有更多数据
            this.listAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            // 加载更多完成
            this.listAdapter.loadMoreModule.loadMoreComplete()
        }
        // Hidden after any successful load, including a retry from the no-network view.
        findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadError(errorCode: Int) {
        finishRefreshing()
        // On page 1 there is nothing to show, so the no-network view appears. Later pages only
        // mark load-more as failed, so loaded items stay and the user can retry.
        if (page == 1) {
            // 加载错误，显示无网络提示界面
            findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            this.listAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun initViews() {
        listAdapter = WallPaperListAdapter(this@TextLockMainActivity, wallPapers, itemType = 0).apply {
            setFirstAdTag(AdTag.AD_33030)
            setSecondAdTag(AdTag.AD_33031)
            setAdapterMode(WallPaperListAdapter.AdapterMode.TEXT_LOCK)
        }
        listAdapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(applicationContext, getDefaultText())
        // Load-more fires once the user scrolls within 10 items of the end.
        listAdapter.loadMoreModule.preLoadNumber = 10
    }

    companion object {
        @JvmStatic
        private fun onSettingClick(receiver: TextLockMainActivity) {
            receiver.trackEvent(pageAction = StringCipher.decode(""))
            TextLockParameterActivity.start(receiver)
        }

        @JvmStatic
        private fun onItemClick(receiver: TextLockMainActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val arrayList = receiver.listAdapter.data
            receiver.trackEvent(
                pageAction = StringCipher.decode(""),
                resourceId = receiver.listAdapter.data[position]?.id.toString()
            )
            // This is a shallow copy: the beans are shared with the adapter, so the isClick flag
            // set in buildPreviewList is seen on adapter items until it is cleared.
            val listCopy = ArrayList(arrayList)
            val previewPair = receiver.buildPreviewList(listCopy, position)
            DetailPresenter.showDetail(
                receiver,
                previewPair,
                pageTag = PageTag.TEXT_LOCK_LIST_VIEW,
                wallpaperType = 0,
                targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )
            WallPaperModuleHelper.reportStatistics(4, arrayList[position].id)
        }

        @JvmStatic
        private fun onRefresh(receiver: TextLockMainActivity, it: RefreshLayout) {
            // Resetting page before reloading makes onWallPapersLoaded replace the list instead of
            // appending to it.
            receiver.page = 1
            receiver.initListeners()
        }

        @JvmStatic
        private fun onCloseClick(receiver: TextLockMainActivity) {
            receiver.trackEvent(pageAction = StringCipher.decode(""))
            receiver.finish()
        }

        @JvmStatic
        private fun onNoNetClick(receiver: TextLockMainActivity) {
            // Retries the page that failed, since page was not advanced.
            receiver.initListeners()
        }

        @JvmStatic
        private fun onTutorialClick(receiver: TextLockMainActivity) {
            receiver.trackEvent(pageAction = StringCipher.decode(""))
            WidgetGuideHelper.showTutorial(receiver)
        }

        @JvmStatic
        private fun onLoadMore(receiver: TextLockMainActivity) {
            receiver.initListeners()
        }
    }

    // 只保留类型 0、1、2 的壁纸，并找出被点击的那一项在其中的位置
    private fun buildPreviewList(bet: ArrayList<WallPaperBean>, index: Int): PreviewPair {
        // The flag marks the clicked bean so its index can be found after filtering shifts
        // positions. For example, with [type 0, type 5, type 1] and position 2 clicked, the
        // filtered list is [type 0, type 1] and textIndex is 1. If the clicked bean's type is not
        // 0 to 2, textIndex stays 0.
        bet[index].isClick = true
        val textWalls = bet.filterTo(ArrayList()) {
            when (it.type) {
                0 -> true
                1 -> true
                2 -> true
                else -> false
            }
        }
        var textIndex = 0
        for (i in textWalls.indices) {
            if (textWalls[i].isClick) {
                textIndex = i
                break
            }
        }

        // Cleared so this shared bean does not match again on a later click.
        bet[index].isClick = false
        return PreviewPair(textWalls, textIndex)
    }

    private fun finishRefreshing() {
        // Any exception from finishRefresh is caught and dropped, so the load callbacks still go
        // on to update the list.
        try {
            //关闭加载
            findViewById<SmartRefreshLayout>(R.id.textLockRefresh).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Sends one event through EventTracker. currentPage and resourceId fall back to defaults when
     * a caller leaves them out.
     */
    private fun trackEvent(pageAction: String, currentPage: String = StringCipher.decode(""), resourceId: String = "") {
        EventTracker.report(
            StringCipher.decode(""), EventTracker.buildEvent(
                StringCipher.decode(""),
                StringCipher.decode(""),
                pageAction = pageAction,
                currentPage = currentPage,
                resourceId = resourceId
            )
        )
    }
}
