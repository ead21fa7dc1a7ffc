/*
 * Shows a two-column grid of wallpapers for one tag under a collapsible header that holds the
 * tag's name, follower count, description, blurred background and follow buttons. initViews reads
 * the tag from the intent and builds the adapter and HomePresenter, and it must run before
 * initData and initBackTitle, which use the adapter. initListeners asks the presenter for the
 * current page. Results come back through onTopicClick, which hands the wallpapers to
 * execListDataByTag, or through onLoadFailed. currentPage and pageSize are shared by the first
 * load, pull-to-refresh and load-more, and EventBus events keep the like and collect counts in
 * step with changes made elsewhere.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import unnamed.AuthorLoadMoreListener
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.EventTracker
import unnamed.FollowStateListener
import unnamed.ImageListArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.OffsetHelper
import unnamed.StringCipher
import unnamed.TopicClickListener
import unnamed.UserSessionManager
import unnamed.WallPaperEvent

class WallPaperListByTagActivity : BaseActivity(),
        TopicClickListener,
        FollowStateListener {

    /**
     * Lets the progress prompt show only for the very first request; a later refresh back to page
     * 1 skips it.
     */
    var firstLoad = true
    /**
     * Overwritten in initViews from the intent extra, and set to -1 when that extra is absent.
     */
    var tagId = 0
    var tagName: String? = null
    /**
     * 1-based page sent with the next request. resetPageAndLoad sets it back to 1, and
     * execListDataByTag advances it only after a full page arrives.
     */
    var currentPage = 1
    /**
     * Used three ways: as the request size, as the threshold for a full page in execListDataByTag,
     * and as the load-more preload count.
     */
    var pageSize = 26

    lateinit var homePresenter: HomePresenter
    lateinit var wallPaperListAdapter: WallPaperListAdapter

    /**
     * Time in milliseconds of the last accepted follow tap; 0 means no tap has been accepted yet.
     */
    var lastClickTime : Long = 0
    /**
     * Produces the adapter items with ad entries added. It is reset on page 1 so ad placement
     * starts again for a fresh list.
     */
    private val listDataHelper = ListDataHelper()
    var wallPaperList = ArrayList<WallPaperBean>()

    companion object {
        // Keys for the intent extras read in initViews.
        @JvmField
        val TAG_NAME_KEY = StringCipher.decrypt("")
        @JvmField
        val TAG_ID_KEY = StringCipher.decrypt("")
    }

    /**
     * 关注
     */
    @Throws(JSONException::class)
    fun concernClickEvent(v: View) {
        // Debounce. With lastClickTime 1000, a tap at 2500 (1500 ms later) shows the toast and is
        // dropped without moving lastClickTime, so a tap at 3000 passes. The lastClickTime > 0
        // check lets the first tap through.
        if (System.currentTimeMillis() - lastClickTime < 2000 && lastClickTime > 0) {
            Toast.makeText(this, StringCipher.decrypt(""), Toast.LENGTH_SHORT ).show()
            return
        } else {
            lastClickTime = System.currentTimeMillis()
        }
        // The label on detailed_follow_state serves as the follow state: type 2 when it equals the
        // fixed string, otherwise 1. onFollowChanged uses the same comparison to redraw.
        val type = if (StringCipher.decrypt("") == findViewById<TextView>(R.id.detailed_follow_state).getText()) 2 else 1
        homePresenter.followTag(this.tagId, type)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the end of initViews.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the beans are changed on the same thread the adapter reads
     * them from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(wallPaperEvent: WallPaperEvent) {
        val adapterList = wallPaperListAdapter.data as ArrayList<WallPaperBean>
        for (bean in adapterList) {
            if (bean.id == wallPaperEvent.wallpaperId) {
                // Only the first true flag applies, in the order collect, like, cancel collect,
                // cancel like. An event with both isCollect and isLike set only raises collectNum.
                when {
                    wallPaperEvent.isCollect -> {
                        //收藏数量加一
                        bean.collectNum ++
                        bean.collectStatus = true
                    }
                    wallPaperEvent.isLike -> {
                        //点赞数量加一
                        bean.likeNum ++
                        bean.likeStatus = true
                    }
                    wallPaperEvent.isCancelCollect -> {
                        bean.collectNum --
                        bean.collectStatus = false
                    }
                    wallPaperEvent.isCancelLike -> {
                        bean.likeNum --
                        bean.likeStatus = false
                    }
                }
                Tag.fallbackTag(StringCipher.decrypt("") + bean)
                // Stops after the first bean with a matching id, so duplicates further down are
                // left unchanged.
                break
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_tag
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitle).text = tagName
        // The header is attached here, but refresh is turned off in setupHeader until the header
        // collapses.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
                ClassicsHeader(this)
        )
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager =
                GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = wallPaperListAdapter

        // Runs after the adapter is attached because it wires scroll behaviour around the list.
        setupHeader()
    }

    override fun initViews() {
        super.initViews()
        tagId = intent.getIntExtra(TAG_ID_KEY, -1)
        tagName = intent.getStringExtra(TAG_NAME_KEY)
        EventTracker.reportEvent(StringCipher.decrypt(""),
            EventTracker.buildEvent(StringCipher.decrypt(""),StringCipher.decrypt(""),
                actionType = StringCipher.decrypt(""), content = tagName.toString()))
        // The adapter shares wallPaperList as its starting data and is given separate ad tags for
        // its top and bottom positions.
        wallPaperListAdapter = WallPaperListAdapter(this, wallPaperList, true, showAd = true).apply {
            setTopAdTag(AdTag.AD_33025)
            setBottomAdTag(AdTag.AD_33018)
        }

        wallPaperListAdapter.loadMoreModule.loadMoreView = AuthorLoadMoreListener(this, loadMoreTag())
        // Load-more fires once the list scrolls within pageSize items of its end.
        wallPaperListAdapter.loadMoreModule.preLoadNumber = pageSize
        homePresenter = HomePresenter(this)
        homePresenter.attachTopicCallback(this)

        // Registered last, after the adapter exists, because onMessageEvent reads the adapter's
        // data.
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        super.initListeners()
        // The first call takes this branch. Later calls, whether refresh or load-more, go straight
        // to the request.
        if (currentPage == 1 && firstLoad) {
            // 第一次时，显示progress
            UserSessionManager.showPrompt(activity = this)
            firstLoad = false
        }
        // One request path serves the first load, refresh and load-more. Which page comes back
        // depends only on currentPage at call time.
        homePresenter.loadTopicDetail(tagId, currentPage, pageSize, 0)
    }

    override fun initBackTitle() {
        super.initBackTitle()
        // Pull-to-refresh restarts from page 1; execListDataByTag then replaces the list instead
        // of appending.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            resetPageAndLoad()
        }
        wallPaperListAdapter.setOnItemClickListener { adapter, view, position ->
            EventTracker.reportEvent(StringCipher.decrypt(""),
                EventTracker.buildEvent(StringCipher.decrypt(""),StringCipher.decrypt(""),
                    StringCipher.decrypt(""),StringCipher.decrypt(""),tagName.toString()))
            val adapterList = adapter.data as ArrayList<WallPaperBean>
            // Opens the detail screen with the whole adapter list and the tapped index, so the
            // viewer can page through neighbours.
            DetailPresenter.showDetail(this, ImageListArgs(adapterList, position), pageTag = PageTag.SUBJECT_DETAIL_LIST)

            WallPaperModuleHelper.reportStatistics(4,
                adapterList[position].id)

        }
        // Re-enters the request path with currentPage already advanced by the last full page.
        wallPaperListAdapter.loadMoreModule.setOnLoadMoreListener {
            //加载更多
            initListeners()
        }
        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    EventTracker.reportEvent(StringCipher.decrypt(""),
                        EventTracker.buildEvent(StringCipher.decrypt(""),StringCipher.decrypt(""),
                            actionType = StringCipher.decrypt(""), content = tagName.toString()))
                    val manager = findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager
                    if (manager != null) {
                        val layoutManager = manager as GridLayoutManager
                        val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        //数据全部加载完毕
                        if (lastVisiblePosition == layoutManager.getItemCount() - 1){
                            if (wallPaperListAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End){
                                EventTracker.reportEvent(StringCipher.decrypt(""),
                                    EventTracker.buildEvent(StringCipher.decrypt(""),StringCipher.decrypt(""),
                                        StringCipher.decrypt(""),StringCipher.decrypt(""),tagName.toString()))
                            }
                        }
                    } else throw NullPointerException()

                }
            }
        })
    }

    override fun onTopicClick(bean: TopicWallPaperBean) {
        // A null list leaves the grid as it is, but the header fields below are still refreshed.
        if (bean.wallpaperList != null) {
            execListDataByTag(bean.wallpaperList!!)
        }
        findViewById<TextView>(R.id.tvTitleName).text = bean.tagName
        // The count is followed by a fixed suffix string.
        findViewById<TextView>(R.id.follow_people).text = bean.concernCount.toString() + StringCipher.decrypt("")
        findViewById<TextView>(R.id.details_info).text = bean.tagDes
        // 更新关注状态
        updateFollowUi(bean.alreadyConcern)

        // Loads the background blurred with radius 25 and sampling 3. Any exception from Glide is
        // swallowed, leaving the background unchanged.
        runOnUiThread {
            try {
                Glide.with(this)
                        .load(bean.bgImgUrl)
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                        .into(findViewById<ImageView?>(R.id.paper_tag_background))
            } catch (e: Exception) {
            }
        }
    }

    override fun onLoadFailed(errorCode: Int) {
        // Stops both the refresh and load-more spinners, ignoring errors from views that may not
        // be ready.
        try {
            finishRefresh()
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // Only a failed first page shows the empty view. On later pages currentPage is not
        // advanced, so the next load-more asks for the same page again.
        if (currentPage == 1) {
            UserSessionManager.dismissProgressDialog(this)
            val emptyView: View =
                    LayoutInflater.from(this)
                            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText()
            wallPaperListAdapter.setEmptyView(emptyView)
        }
    }

    override fun onFollowChanged() {
        // Passes true when the label differs from the fixed string used in concernClickEvent, and
        // false when it matches.
        updateFollowUi(StringCipher.decrypt("") != findViewById<TextView>(R.id.detailed_follow_state).getText())
    }

    /**
     * Refresh starts disabled and is enabled only by the collapse callback below.
     */
    private fun setupHeader() {
        // 下拉刷新
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(false)

        // 关注
        val paramsFocus = findViewById<FrameLayout>(R.id.details_head).layoutParams
        // The layout must place details_head and behavior_content in a CoordinatorLayout with
        // HeaderBehavior and ContentBehavior attached. Otherwise these checks throw or the casts
        // fail.
        if (paramsFocus == null) {
            throw NullPointerException()
        }
        val headerBehavior = (paramsFocus as CoordinatorLayout.LayoutParams).behavior
        if (headerBehavior == null) {
            throw NullPointerException()
        }
        val headerBehavior2 = headerBehavior as HeaderBehavior

        // 列表
        val paramsContent = findViewById<LinearLayout>(R.id.behavior_content).layoutParams
        if (paramsContent == null) {
            throw NullPointerException()
        }
        val behavior = (paramsContent as CoordinatorLayout.LayoutParams).behavior
        if (behavior == null) {
            throw NullPointerException()
        }
        val contentBehavior = behavior as ContentBehavior
        //设置偏移范围
        val resource = applicationContext.resources
        // The header offset is the negative of the pipi_dp_192 dimension, converted to pixels and
        // truncated to an int.
        headerBehavior2.setHeaderOffset(-resource.getDimension(R.dimen.pipi_dp_192).toInt())
        //设置是否锁定
        headerBehavior2.setLocked(true)
        // ContentBehavior positions the list relative to details_head, offset by the pipi_dp_80
        // dimension.
        contentBehavior.setHeaderViewId(R.id.details_head)
        contentBehavior.setOffsetDistance(resources.getDimension(R.dimen.pipi_dp_80).toInt())
        headerBehavior2.setStateListener(object : HeaderBehavior.StateListener {
            // 折叠起来
            override fun onCollapsed() {
                findViewById<RelativeLayout>(R.id.simple_title)
                        .setBackgroundColor(Color.TRANSPARENT)
                findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
                        .setEnableRefresh(true)
            }

            override fun onScrollChanged(isScrollingDown: Boolean, offset: Int, range: Int) {
                // Scrolling in the other direction makes the title bar transparent and hides the
                // compact title and follow button, as onCollapsed does, but leaves refresh
                // unchanged.
                if (!isScrollingDown) {
                    findViewById<RelativeLayout>(R.id.simple_title)
                            .setBackgroundColor(Color.TRANSPARENT)
                    findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                    findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                }
            }

            // 展开起来
            override fun onExpanded() {
                findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.simple_follow_state).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
                        .setEnableRefresh(false)
            }
        })
        headerBehavior2.setScrollListener(object : OffsetHelper.OffsetListener {
            override fun onScrollStart() {}
            override fun onScroll(child: View?, target: View?, dx: Float, dy: Float) {
                // Negative drags scroll the list forward by the same distance. For example, dy =
                // -12.7 scrolls by 12 px, since toInt truncates.
                if (dy < 0) {
                    findViewById<RecyclerView>(R.id.listWallPaperListAct).smoothScrollBy(0, abs(dy).toInt(), AccelerateDecelerateInterpolator())
                }
            }
            override fun onScrollStop() {}
            override fun onScrollCancel() {}
        })
    }

    /**
     * Keeps the detailed and compact follow buttons identical. It posts to the UI thread, so it
     * can be called from any thread.
     */
    private fun updateFollowUi(concern: Boolean) {
        runOnUiThread {
            if (concern) {
                findViewById<TextView>(R.id.detailed_follow_state).setText(StringCipher.decrypt(""))
                findViewById<TextView>(R.id.detailed_follow_state).setBackgroundResource(R.drawable.bg_e6e6e6_c16)
                findViewById<TextView>(R.id.simple_follow_state).setText(StringCipher.decrypt(""))
                findViewById<TextView>(R.id.simple_follow_state).setBackgroundResource(R.drawable.bg_e6e6e6_c16)
            } else {
                findViewById<TextView>(R.id.detailed_follow_state).setText(StringCipher.decrypt(""))
                findViewById<TextView>(R.id.detailed_follow_state).setBackgroundResource(R.drawable.bg_fae14d_c16)
                findViewById<TextView>(R.id.simple_follow_state).setText(StringCipher.decrypt(""))
                findViewById<TextView>(R.id.simple_follow_state).setBackgroundResource(R.drawable.bg_fae14d_c16)
            }
        }
    }

    /**
     * Setting the page before the request makes execListDataByTag replace the list rather than
     * append to it.
     */
    private fun resetPageAndLoad() {
        currentPage = 1
        initListeners()
    }
    /**
     * Errors from the refresh view are ignored, so callers can stop the refresh unconditionally.
     */
    private fun finishRefresh() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }
    private fun emptyText(): String {
        return StringCipher.decrypt("")
    }
    private fun loadMoreTag(): String {
        return StringCipher.decrypt("")
    }
    /**
     * Page 1 replaces the list and later pages append to it. With pageSize 26, a batch of 26
     * completes load-more and moves currentPage from 1 to 2. A batch of 10 ends load-more and
     * leaves the page unchanged.
     */
    fun execListDataByTag(wallPapers: ArrayList<WallPaperBean>) {
        if (currentPage == 1) {
            UserSessionManager.dismissProgressDialog(this)
            finishRefresh()
            // The helper is cleared so ad insertion indexes do not carry over from the previous
            // list.
            listDataHelper.reset()

            val newDataList = listDataHelper.changeData2AdList(wallPapers) { bean, index ->
                listDataHelper.addAdItem(bean, index)
            }
            wallPaperListAdapter.setList(newDataList)
            // The empty view is set only when page 1 yields no items at all.
            if (newDataList.size == 0) {
                val emptyView: View =
                        LayoutInflater.from(this)
                                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText()
                wallPaperListAdapter.setEmptyView(emptyView)
            }
        } else {
            val addList = listDataHelper.changeData2AdList(wallPapers) { bean, index ->
                listDataHelper.addAdItem(bean, index)
            }
            wallPaperListAdapter.addData(addList)
        }
        if(wallPapers.size >= pageSize){//满页
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
            currentPage ++
        }else{
            wallPaperListAdapter.loadMoreModule.loadMoreEnd()
        }
    }

}
