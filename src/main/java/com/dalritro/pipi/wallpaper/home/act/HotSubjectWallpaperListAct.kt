/*
 * Shows a paged, pull-to-refresh vertical list of tag groups, each holding its own wallpapers, and
 * keeps their like and collect counts in step with events posted from elsewhere. Loading goes
 * through HomePresenter: refresh and load-more both call loadWallPaperPage with the shared page
 * and pageSize fields. The presenter answers through the TagGroupCallback methods, where
 * onTagsLoaded either replaces or appends adapter data and decides whether to advance page. The
 * activity registers with EventBus in initViews and unregisters in onDestroy, so onMessageEvent
 * only receives WallPaperEvent between those two calls.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.TagGroupCallback
import unnamed.UserSessionManager
import unnamed.WallPaperEvent

class HotSubjectWallpaperListAct : BaseActivity(), TagGroupCallback {

    /**
     * Created in initViews; every use goes through ?. so a load requested before then does
     * nothing.
     */
    var presenter: HomePresenter? = null
    /**
     * Holds the tag groups delivered by onTagsLoaded, and its data is the list that onMessageEvent
     * scans for changed wallpapers.
     */
    var adapter = HotSubjectAdapter(this)
    private val headerAdapter = HotListHeaderAdapter()
    /**
     * Next page to request; reset to 1 by resetAndReload and incremented only in onTagsLoaded
     * after a full page arrives, so load-more always asks for the page after the last one shown.
     */
    var page = 1;
    /**
     * Groups requested per page, and also the threshold in onTagsLoaded: a response with fewer
     * entries ends load-more.
     */
    var pageSize = 4;

    /**
     * Pull-to-refresh path: rewinding page to 1 makes the load in initListeners fetch the first
     * page, which onTagsLoaded then treats as a full replacement rather than an append.
     */
    private fun resetAndReload() {
        page = 1
        initListeners();
    }

    private fun addHeaderView() {
        val inflate =
            LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list, null)
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW // 主轴为水平方向
        layoutManager.flexWrap = FlexWrap.WRAP // 按正常方向换行
        layoutManager.justifyContent = JustifyContent.FLEX_START // 主轴起始端对齐

        inflate.findViewById<RecyclerView>(R.id.rcvListHot).layoutManager = layoutManager
        inflate.findViewById<RecyclerView>(R.id.rcvListHot).adapter = headerAdapter
        adapter.addHeaderView(inflate)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    override fun initData() {
        super.initData()
        findViewById<SmartRefreshLayout>(R.id.srl).setRefreshHeader(ClassicsHeader(this))
        // Adds a blank View as the adapter's header.
        adapter.addHeaderView(View(this))
        findViewById<RecyclerView>(R.id.rcvList4Tag).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList4Tag).adapter = adapter
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackPressed() }
        //刷新
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            resetAndReload()
        }
        //加载更多
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Uses the page value already advanced by the previous onTagsLoaded.
            presenter?.loadWallPaperPage(page, pageSize)
        }
        //热门tag点击
        headerAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TagGroupBean
            // 上报
            EventTracker.trackEvent(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    bean.name.toString()
                )
            )
            // Opens WallPaperListByTagActivity for the tapped group with its id and name as two
            // extras; the item is cast, so the header adapter's data must hold TagGroupBean.
            val intent = Intent(this, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringCipher.decrypt(""), bean.id)
            intent.putExtra(StringCipher.decrypt(""), bean.name)
            startActivity(intent)
        }
        // 滑动停止上报
        findViewById<RecyclerView>(R.id.rcvList4Tag).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports once each time scrolling comes to rest, not during drags or flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringCipher.decrypt(""),
                        EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            null,
                            StringCipher.decrypt("")
                        )
                    )
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()
        // 上报
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                null,
                StringCipher.decrypt("")
            )
        )
        // Pairs with unregister in onDestroy; events posted before this point are not delivered
        // here.
        EventBus.getDefault().register(this);
        presenter = HomePresenter()
        // Makes this activity the receiver of the presenter's TagGroupCallback results.
        presenter?.attachTagGroupCallback(this)
    }

    override fun initListeners() {
        super.initListeners()
        // Requests whatever page currently holds; on first run and after resetAndReload that is 1.
        presenter?.loadWallPaperPage(page, pageSize)
    }

    override fun isStatusBarLightMode(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so the adapter can be touched directly. Only the first true flag is
     * applied, checked as collect, like, cancel collect, cancel like; a paper with collectNum 7
     * and an isCancelCollect event becomes 6 and not collected. The break only leaves the inner
     * loop, so a paper with the same id in another group is updated too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        val wallpaperId = event.wallpaperId
        val list = adapter.data
        for (data in list) {
            if (data.list == null) {
                continue
            }
            for (paper in data.list!!) {
                if (paper.id == wallpaperId) {
                    if (event.isCollect) {
                        paper.collectNum = paper.collectNum + 1
                        paper.collectStatus = true
                    } else if (event.isLike) {
                        paper.likeNum = paper.likeNum + 1
                        paper.likeStatus = true
                    } else if (event.isCancelCollect) {
                        paper.collectNum = paper.collectNum - 1
                        paper.collectStatus = false
                    } else if (event.isCancelLike) {
                        paper.likeNum = paper.likeNum - 1
                        paper.likeStatus = false
                    }
                    break
                }
            }
        }
        // Rebinds the whole list, since the changed positions are not tracked.
        adapter.notifyDataSetChanged()
    }

    override fun onTagsLoaded(list: ArrayList<TagGroupBean>) {
        for (data in list) {
            if (data.list == null) continue
            // Appends a WallPaperBean(4) to the end of each group that has a list; groups with a
            // null list get nothing.
            data.list!!.add(WallPaperBean(4))
        }
        // Page 1 comes from the first load or a refresh, so the data is replaced and the refresh
        // header stopped; later pages are appended without the insertBannerItem step.
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            adapter.setNewData(insertBannerItem(list))
        } else {
            adapter.addData(list)
        }

        // list.size is read after insertBannerItem may have added an entry on page 1: with
        // pageSize 4, three groups from a non-VIP load become 4, so load-more stays open and page
        // moves to 2; on later pages two groups lead to loadMoreEnd.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFinished(count: Int) {
        // Only stops the refresh header; count is not used.
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
    }

    override fun onEmptyTags(list: ArrayList<TagGroupBean>) {

    }

    /**
     * Modifies and returns the same list. For users without VIP and a non-empty list, a
     * TagGroupBean(1) goes at index 2, or at the end when there are fewer than 3 groups: 5 groups
     * become 6 with the new entry third, 1 group becomes 2 with it last; an empty list is returned
     * unchanged.
     */
    private fun insertBannerItem(list: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        if (!UserSessionManager.hasAnyVip()) {
            if (list.size != 0) {
                if (list.size < 3) {
                    list.add(TagGroupBean(1))
                } else {
                    list.add(2, TagGroupBean(1))
                }
            }
        }

        return list
    }
}
