/*
 * Runs the wallpaper detail screen. attach stores the activity, builds a vertical, page-snapping
 * RecyclerView whose adapter depends on the page tag, wallpaper type, login state and account
 * style, scrolls to the presenter's start position, and wires up the close button and the scroll
 * listener. The VideoDetailPlayer in itemCache is handed to every adapter built here, so scroll
 * handling, EventBus handlers and lifecycle calls all reach playback and the per-position holders
 * through it. Most EventBus handlers act only while this instance's sessionId equals
 * WallPaperModuleHelper.lastPath and its activity is on top, and onStart writes that path. attach
 * must run before the other members are used, because activity and adapter are lateinit.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipNatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountManager
import unnamed.ActivityMapper
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.AdEvent
import unnamed.AppConfig2
import unnamed.DetailContract
import unnamed.DialogDismissEvent
import unnamed.DialogHelper
import unnamed.DialogShowEvent
import unnamed.EncodedTag
import unnamed.EventReporter6
import unnamed.EventTracker
import unnamed.FadeAnimatedView
import unnamed.FullScreenAdLifecycle
import unnamed.NatureHelperProvider
import unnamed.PositionChangedEvent
import unnamed.PresenterBase
import unnamed.ReportEntry
import unnamed.SetSuccessEvent
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.VideoDetailPlayer
import unnamed.VideoWallpaperChangedEvent
import unnamed.WallPaperEvent
import unnamed.WallpaperChangedEvent

/**
 * Implements DetailContract. setPresenter casts whatever it receives to DetailPresenter, so
 * passing any other PresenterBase throws a ClassCastException there.
 */
class DetailView : DetailContract {
    /**
     * Assigned in attach. Reading it earlier throws UninitializedPropertyAccessException, and so
     * does every method that calls findViewById through it.
     */
    private lateinit var activity: AppCompatActivity
    /**
     * Replaced on each reloadData. The same instance is also stored in itemCache.detailAdapter, so
     * the two must always be swapped together.
     */
    lateinit var adapter: BaseDetailAdapter
    private var presenter: DetailPresenter? = null
    /**
     * Copied from the presenter in initAdapterAndData and reloadData, falling back to 0 when there
     * is no presenter. It chooses between the static and dynamic adapters and the set-success
     * scene, so it must be set before createAdapter runs.
     */
    var wallpaperType: Int = 0 // 1 为静态壁纸，其余为动态壁纸
    /**
     * Set to true on the first onStart. Only later onStart calls reach itemCache.play.
     */
    var started = false
    /**
     * Set from the presenter's start position on load and from the first fully visible item when a
     * scroll settles. The DialogShowEvent handler refreshes this position.
     */
    var currentPosition = 0

    // 会话ID，用于判断当前详情页是否为最近进入的页面
    private var sessionId = ""

    // 播放器缓存池
    var itemCache = VideoDetailPlayer()

    // 切换视频数量 达到设置值 出现全屏插屏
    var slideCount = 0

    // 当前添加的滚动监听，重新加载数据时先移除
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Main-looper handler that only serves the delayed retry in showNewbieBootstrap. onDestroy
     * clears its queue so no retry runs on a dead screen.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The unchecked cast requires every message sent here to carry the Int updateType as
            // obj, as showNewbieBootstrap does.
            val updateType = msg.obj as Int
            showNewbieBootstrap(updateType)
        }
    }


    /**
     * 上报统计
     *
     * @param bean 壁纸信息
     */
    private fun reportWallpaperClick(bean: WallPaperBean?) {
        // bean?.id.toString() is called on a nullable value, so a null bean is sent as the text
        // "null" rather than failing.
        EventTracker.track(
            StringCipher.decode(""), EventTracker.buildEvent(
                pageId = StringCipher.decode(""),
                extraId1 = StringCipher.decode(""),
                extraId2 = StringCipher.decode(""),
                extraId3 = StringCipher.decode(""),
                v2 = bean?.id.toString()
            )
        )
    }

    /**
     * The event is tracked before onBackPressed, so it is recorded even though the activity then
     * starts closing.
     */
    private fun trackAndExit() {
        EventTracker.track(
            StringCipher.decode(""), EventTracker.buildEvent(
                pageId = StringCipher.decode(""),
                extraId1 = StringCipher.decode(""),
                extraId2 = StringCipher.decode(""),
                extraId3 = StringCipher.decode(""),
            )
        )
        activity.onBackPressed()
    }


    /**
     * Runs on every onStart and every settled scroll, so the set count grows once per visit and
     * once per page change. Posting trackCurrentSelection defers it until pending layout has run,
     * so the first completely visible position already reflects the scroll.
     */
    private fun setupRecyclerPost() {
        WallPaperModuleHelper.increaseSetCount()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)?.post {
            trackCurrentSelection()
        }

    }

    /**
     * Also returns true when there is no presenter, because a null targetScene is not equal to
     * SET_TEXT_LOCK.
     */
    private fun isNotTextLockScene(): Boolean {
        val targetScene = presenter?.targetScene
        return targetScene != DetailPresenter.TargetScene.SET_TEXT_LOCK
    }

    /**
     * Looks up the holder cached under the first completely visible position and asks the adapter
     * to refresh its bean. When that position is -1 or has no cached holder, nothing happens. A
     * missing layout manager throws, and the cast relies on the LinearLayoutManager set in
     * initAdapterAndData.
     */
    private fun refreshCurrentItem() {
        val currentPosition =
            (adapter.recyclerView.layoutManager
                ?: throw NullPointerException()).let { it as LinearLayoutManager }
                .findFirstCompletelyVisibleItemPosition()
        itemCache.holders[currentPosition]?.also {
            it.bean?.let { bean ->
                adapter.refreshItem(bean)
            }
        }
    }

    /**
     * Replays the adapter's download click for the holder under the first completely visible
     * position, and only when both the holder and its bean are cached. Both guide dialogs use it
     * as their confirm action.
     */
    private fun rebindFirstVisibleItem() {
        val currentPosition =
            (adapter.recyclerView.layoutManager
                ?: throw NullPointerException()).let { it as LinearLayoutManager }
                .findFirstCompletelyVisibleItemPosition()
        val item = itemCache.holders[currentPosition]
        val holder = item?.holder
        val bean = item?.bean
        if (holder != null && bean != null) {
            adapter.handleDownloadClick(holder, bean)
        }
    }


    /**
     * 修改 RecyclerView 滚动监听
     */
    private fun updateScrollListener() {
        // With more than one item, the previous listener is swapped for a new one. With zero or
        // one item there is nothing to page through, so every scroll listener on the RecyclerView
        // is cleared instead.
        if (adapter.data.size > 1) {
            // Removing the earlier listener first keeps a reload from attaching a second one that
            // would double-count slides and ads.
            scrollListener?.let { activity.findViewById<RecyclerView>(R.id.detailRecyclerView).removeOnScrollListener(it) }
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        when (newState) {
                            // A settled scroll is treated as a page change: record the new
                            // position, track it, bump the set count, refresh playback, count
                            // toward the interstitial and check for the end of the list.
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                val layoutManager =
                                    (activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
                                        ?: throw NullPointerException()).let {
                                        it as LinearLayoutManager
                                    }
                                val currentPosition =
                                    layoutManager.findFirstCompletelyVisibleItemPosition()
                                // -1 means no item is fully visible yet, so the whole settle is
                                // ignored, including slide counting.
                                if (currentPosition == -1) {
                                    return
                                }
                                // Resets the adapter's click timer on each page change, as load
                                // and reload also do.
                                adapter.lastClickTime = System.currentTimeMillis()
                                this@DetailView.currentPosition = currentPosition
                                EventTracker.track(
                                    StringCipher.decode(""), EventTracker.buildEvent(
                                        pageId = StringCipher.decode(""),
                                        extraId1 = StringCipher.decode(""),
                                        extraId3 = StringCipher.decode(""),
                                        pageName = ActivityMapper.toPageTag(activity).info,
                                        v3 = StringCipher.decode(
                                            if (wallpaperType == 0)
                                                ""
                                            else
                                                ""
                                        )
                                    )
                                )
                                setupRecyclerPost()
                                // Guards the list access, so a position that is out of range skips
                                // only the statistics report.
                                if (currentPosition >= 0 && currentPosition < (adapter.data.size)) {
                                    val bean = adapter.data[currentPosition]
                                    WallPaperModuleHelper.reportStatistics(4, bean.id)
                                }

                                Tag.logTagged(StringCipher.decode("") + currentPosition)
                                // Asks the player cache to refresh the holder at the newly settled
                                // position.
                                itemCache.scheduleRefresh(currentPosition)

                                // Example with an interval of 3: settles 1 to 3 raise slideCount
                                // to 3, and the fourth settle sees 3 >= 3, shows the interstitial
                                // and resets the count to 0. So the ad appears on every fourth
                                // settle. With no ad config or no interval, MAX_VALUE keeps the ad
                                // from appearing.
                                if (slideCount >= (AdManager.adConfig?.wallpaperDetailSlideInterval
                                        ?: Integer.MAX_VALUE)
                                ) {
                                    // 达到插屏频率
                                    slideCount = 0
                                    showInsertAd()
                                } else {
                                    slideCount++
                                }

                                // True when the last adapter item is fully on screen. The toast
                                // then repeats on every settle that lands on the last page.
                                val isLastCompletelyVisible =
                                    layoutManager.findLastCompletelyVisibleItemPosition() ==
                                            layoutManager.itemCount - 1
                                if (isLastCompletelyVisible) {
                                    ToastUtils.showShort(StringCipher.decode(""))
                                }
                            }

                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                // Runs when a drag begins, so the viewing time is reported for the
                                // page being left before a new one settles.
                                itemCache.reportWallPaperDuration()
                            }
                        }
                    }
                }.also { scrollListener = it })
        } else {
            // clearOnScrollListeners removes every listener on the view, not only the one created
            // here.
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
                .clearOnScrollListeners()
        }
    }

    /**
     * Finds the bean under the first fully visible item, for tracking only. Any failure, such as a
     * missing layout manager, leaves bean null and the close still goes ahead.
     */
    private fun onCloseClick(view: View) {
        var bean: WallPaperBean? = null
        try {
            val layoutManager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
                .layoutManager as LinearLayoutManager
            val currentPosition: Int = layoutManager.findFirstCompletelyVisibleItemPosition()

            if (currentPosition >= 0 && currentPosition < (adapter.data.size)) {
                bean = adapter.data[currentPosition]
            }
        } catch (e: Exception) {
            // 静默处理异常
        }

        val pageTag = ActivityMapper.toPageTag(activity)
        // Outside the text-lock list page, a non-COMMON mode turns close into a mode exit. A
        // Detail4DynamicAdapter in TEXT_LOCK goes back to COMMON, any other mode does nothing, and
        // in both cases the page stays open.
        if (pageTag != PageTag.TEXT_LOCK_LIST_VIEW &&
            adapter.mode != AdapterMode.COMMON
        ) {
            if (adapter.mode == AdapterMode.TEXT_LOCK) {
                if (adapter is Detail4DynamicAdapter) {
                    reportWallpaperClick(bean)
                    adapter.changeMode(AdapterMode.COMMON)
                }
            }
            return
        }

        // Only the text-lock list page and COMMON mode get this far. Each tracks its own click
        // event and then both leave through trackAndExit.
        if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) {
            reportWallpaperClick(bean)
        } else {
            EventTracker.track(
                StringCipher.decode(""), EventTracker.buildEvent(
                    pageId = StringCipher.decode(""),
                    extraId1 = StringCipher.decode(""),
                    extraId2 = StringCipher.decode(""),
                    extraId3 = StringCipher.decode(""),
                    v2 = bean?.id.toString(),
                )
            )
        }
        trackAndExit()
    }

    /**
     * 判断是否为最近一次进入的详情会话
     */
    private fun isSameSession(): Boolean {
        // lastPath holds the session of whichever detail instance ran onStart most recently, so an
        // older instance still alive underneath compares unequal.
        return sessionId == WallPaperModuleHelper.lastPath
    }

    private fun isActiveDetailActivity(): Boolean {
        // Both checks are needed: the session match rules out older detail instances, and the
        // top-activity check rules out other screens opened over this one.
        return isSameSession() &&
                activity == BaseActivity.getTopActivity()
    }

    /**
     * 展示新手引导弹窗，数据未就绪时延迟重试
     */
    fun showNewbieBootstrap(updateType: Int = 0) {
        // Uses the holder cached under key 0, not the current position. If the cache has entries
        // but none under key 0, the method returns without showing anything and without retrying.
        if (itemCache.holders.size > 0) {
            val item = itemCache.holders[0]
            if (item != null) {
                val holder = item.holder
                val bean = item.bean
                AttributionNewbieBootstrapDialog
                    .show(activity,
                        bean.id,
                        object :
                            AttributionNewbieBootstrapDialog.Listener2 {
                            override fun onWallpaperSet() {
                                // The dialog's two choices route to the adapter's detail openers
                                // with the holder and bean captured when the dialog was shown.
                                adapter.openWallpaperDetail(holder, bean)
                            }

                            override fun onSkinSet() {
                                adapter.openDecorateDetail(holder, bean)
                            }
                        },
                        updateType
                    )
            }
        } else {
            // 如果数据未准备好，则等待一段时间后重试
            val message = handler.obtainMessage(4096, updateType)
            // Retries every 500 ms for as long as the holder cache stays empty. The what value
            // 4096 is not checked in handleMessage, and onDestroy removes any pending retry.
            handler.sendMessageDelayed(message, 500)
        }
    }

    /**
     * Must run after initAdapterAndData, because updateScrollListener reads adapter.data to decide
     * whether to attach the listener.
     */
    private fun initViews() {
        activity.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseClick(it)
        }
        updateScrollListener()
    }

    /**
     * Reports an impression for the first fully visible wallpaper. COMMON mode sends both a
     * tracker event and a ReportEntry, TEXT_LOCK sends one event with a text-lock page label, and
     * other modes send nothing. Every exception is swallowed.
     */
    private fun trackCurrentSelection() {
        try {
            val currentPosition =
                (activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
                    ?: throw NullPointerException()).let {
                    it as LinearLayoutManager
                }
                    .findFirstCompletelyVisibleItemPosition()
            if (currentPosition >= 0 && currentPosition < (adapter.data.size)) {
                val bean = adapter.data[currentPosition]
                if (adapter.mode == AdapterMode.COMMON) {
                    EventTracker.track(
                        StringCipher.decode(""), EventTracker.buildEvent(
                            pageId = StringCipher.decode(""),
                            extraId1 = StringCipher.decode(""),
                            extraId2 = StringCipher.decode(""),
                            extraId3 = StringCipher.decode(""),
                            extraContent1 = DetailPresenter.currentCategory?.name.orEmpty(),
                            v2 = bean.id.toString(),
                            pageName = ActivityMapper.toPageTag(activity).info,
                            v3 = StringCipher.decode(
                                if (wallpaperType == 0)
                                    ""
                                else
                                    ""
                            )
                        )
                    )
                    // The category is read again for the ReportEntry. With no current category,
                    // categoryId becomes the text "null".
                    val currentCategory = DetailPresenter.currentCategory
                    ReportEntry(
                        wallpaperId = bean.id.toString(),
                        deliveryMethod = if (wallpaperType == 0)
                            EncodedTag.first
                        else
                            EncodedTag.second,
                        channel = AppConfig2.channel
                    ).apply {
                        categoryId = currentCategory?.id.toString()
                        firstDayFlag = UserSessionManager.getFirstDayFlag().toString()
                        userSex = UserSessionManager.getUserSex().toString()
                    }.also {
                        EventReporter6.report(it)
                    }
                } else if (adapter.mode == AdapterMode.TEXT_LOCK) {
                    EventTracker.track(
                        StringCipher.decode(""), EventTracker.buildEvent(
                            pageId = StringCipher.decode(""),
                            extraId1 = StringCipher.decode(""),
                            extraId3 = StringCipher.decode(""),
                            v2 = bean.id.toString(),
                            pageName = TextLockManager.getPageLabel(
                                ActivityMapper.toPageTag(activity).info
                            )
                        )
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Example: 1 gives STATIC_WALLPAPER, while 0, 2 or any other value gives DYNAMIC_WALLPAPER.
     * This matches the rule on the wallpaperType field.
     */
    private fun toSetSuccessScene(wallpaperType: Int): SetSuccessScene {
        return if (wallpaperType == 1) SetSuccessScene.STATIC_WALLPAPER
        else SetSuccessScene.DYNAMIC_WALLPAPER
    }

    /**
     * Builds an interstitial whose callbacks tie it to playback audio. Video is muted only once
     * the ad is ready and shown, and unmuted on failure, click or close. Load and shown events
     * leave the sound alone.
     */
    private fun showInsertAd() {
        val wallpaperId =
            StringCipher.decode(if (wallpaperType == 0) "" else "")
        val adController = AdController2.AdControllerBuilder(
            wallpaperId, StringCipher.decode(""), AdType.INSERT
        ).withCallback(object : AdCallback2() {
            override fun onAdLoaded(adController: AdController2) {}

            override fun onAdReady(adController: AdController2) {
                itemCache.mute()
                adController.showWithContainer(activity)
            }

            override fun onAdFailed(adController: AdController2) {
                itemCache.unmute()
            }

            override fun onAdClicked(adController: AdController2) {
                itemCache.unmute()
            }

            override fun onAdClosed(adController: AdController2) {
                itemCache.unmute()
            }

            override fun onAdShown(adController: AdController2) {

            }
        }).build()
        // Starts the request right after build. The ad reaches the screen through
        // showWithContainer in onAdReady.
        adController.show(activity)
    }

    /**
     * The order matters here. The player cache gets its context and tag before any adapter exists,
     * and wallpaperType is read before createAdapter uses it. The start position is applied after
     * null entries have been dropped from the list.
     */
    private fun initAdapterAndData() {
        itemCache.context = activity
        itemCache.sourceTag = ActivityMapper.toPageTag(activity).info

        val data = ArrayList<WallPaperBean?>()
        val arg = presenter?.args
        val mData = arg?.wallPaperList
        wallpaperType = presenter?.wallpaperType ?: 0
        Tag.logTagged(StringCipher.decode("") + mData)
        val pos = arg?.position

        data.addAll(mData ?: ArrayList())

        adapter = createAdapter()
        itemCache.detailAdapter = adapter

        // Installs the LinearLayoutManager that every later cast in this class relies on. A
        // different manager type would make those casts throw.
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter

        // 按页吸附滚动
        val pagerSnapHelper = PagerSnapHelper()
        // Snapping settles each scroll on exactly one full page, which keeps
        // findFirstCompletelyVisibleItemPosition meaningful throughout this class.
        pagerSnapHelper.attachToRecyclerView(activity.findViewById<RecyclerView>(R.id.detailRecyclerView))

        adapter.setList(data.filterNotNull())

        currentPosition = pos ?: 0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
            .scrollToPosition(currentPosition)
        adapter.lastClickTime = System.currentTimeMillis()
        // Starts the player cache on the opening position after the jump, the same way a settled
        // scroll does.
        itemCache.scheduleRefresh(currentPosition)

        // 多壁纸引导
        if (isNotTextLockScene()) {
            showMultiWallpaperGuide()
        }

        // The charge-animation guide appears only when the presenter was opened for the
        // SET_CHARGE_ANIM scene, and it can show in addition to the multi-wallpaper guide.
        if (presenter?.targetScene == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            showChargeAnimGuide()
        }
    }

    private fun showMultiWallpaperGuide() {
        // Every condition must hold: type 0, at least one video wallpaper, a set count above zero,
        // the guide not yet shown, and the user not logged in. Because setCount must be above
        // zero, a first-ever visit with a count of zero skips the guide.
        if (wallpaperType == 0 &&
            WallPaperModuleHelper
                .getWallpaperCount(WallpaperEnumType.VideoWallpaper) > 0 &&
            WallPaperModuleHelper.setCount > 0 &&
            !GuideSetMultiWallpaperDialog.isGuideShown() &&
            !UserSessionManager.isUserLoggedIn()
        ) {
            GuideSetMultiWallpaperDialog.show(activity) {
                refreshCurrentItem()
            }
        }
    }

    /**
     * 充电动画引导
     */
    private fun showChargeAnimGuide() {
        // Tapping the guide replays the download click on the visible item. The selection callback
        // is left empty, so the chosen type is ignored.
        DialogHelper.Builder(activity)
            .customAnimator(FadeAnimatedView())
            .setBackgroundColor(Color.parseColor(StringCipher.decode("")))
            .asCustom(
                GuideSetChargeAnim4VideoCommunityDialog(
                    activity,
                    object :
                        GuideSetChargeAnim4VideoCommunityDialog.ChargeGuideCallback {
                        override fun onGuideTapped() {
                            rebindFirstVisibleItem()
                        }

                        override fun onGuideSelected(type: Int) {
                        }
                    }
                )
            ).show()
    }


    override fun onDestroy() {
        // Unregistering first stops event handlers from reaching a player cache that is about to
        // be released.
        EventBus.getDefault().unregister(this)

        itemCache.release()

        // Drops any pending newbie-guide retry so it cannot touch the released cache.
        handler.removeCallbacksAndMessages(null)

        adapter.onRefreshComplete()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // This handler is not gated by isActiveDetailActivity, so every live detail instance
        // updates its own cached copy. It stops at the first holder whose bean id matches and
        // applies only the first true flag, in the order collect, like, cancel collect, cancel
        // like. For example, a like for the bean under key 3 raises likeNum by one, sets
        // likeStatus and ends with onPageSelected(3).
        var position = -1
        for (key in itemCache.holders.keys) {
            val item = itemCache.holders[key] ?: continue
            val bean = item.bean
            if (bean.id != event.wallpaperId) {
                continue
            }
            position = key
            if (event.isCollect) {
                bean.collectNum += 1
                bean.collectStatus = true
                ToastUtils.showShort(StringCipher.decode(""))
            } else if (event.isLike) {
                bean.likeNum += 1
                bean.likeStatus = true
                ToastUtils.showShort(StringCipher.decode(""))
            } else if (event.isCancelCollect) {
                bean.collectNum -= 1
                bean.collectStatus = false
                ToastUtils.showShort(StringCipher.decode(""))
            } else if (event.isCancelLike) {
                bean.likeNum -= 1
                bean.likeStatus = false
                ToastUtils.showShort(StringCipher.decode(""))
            }
            break
        }
        // Reached even when no holder matched, in which case it is called with -1.
        adapter.onPageSelected(position)
    }

    /**
     * 重新加载数据并刷新列表
     */
    fun reloadData() {
        // Repeats the initAdapterAndData steps but keeps the layout manager and snap helper
        // already attached. It clears cached holders so nothing still points into the old adapter,
        // and it rebuilds the scroll listener because the new list may have a different size.
        presenter?.reloadArgs()
        // Called on the adapter being discarded, before it is replaced.
        adapter.onRefreshComplete()
        itemCache.context = activity
        itemCache.sourceTag = ActivityMapper.toPageTag(activity).info
        itemCache.holders.clear()

        val data = ArrayList<WallPaperBean?>()
        val arg = presenter?.args
        val mData = arg?.wallPaperList
        wallpaperType = presenter?.wallpaperType ?: 0
        Tag.logTagged(StringCipher.decode("") + mData)
        val pos = arg?.position

        data.addAll(mData ?: ArrayList())

        // A fresh adapter is needed because the page tag, wallpaperType or login state may have
        // changed since attach.
        adapter = createAdapter()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        itemCache.detailAdapter = adapter

        adapter.setList(data.filterNotNull())

        currentPosition = pos ?: 0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
            .scrollToPosition(currentPosition)
        adapter.lastClickTime = System.currentTimeMillis()
        itemCache.scheduleRefresh(currentPosition)
        // Must run after setList, since it decides from the new data size whether the pager
        // listener is kept.
        updateScrollListener()
    }

    override fun setPresenter(presenter: PresenterBase) {
        this.presenter = presenter as DetailPresenter
    }

    /**
     * GUEST and CHARGE_ANIM ignore wallpaperType. MAKE_FOR_MINE and every other tag split on type
     * 1 (static) versus any other value (dynamic). Among the remaining tags, logged-in users also
     * branch on AccountManager.style. Example: a logged-out user on an unlisted tag with type 0
     * gets Detail4DynamicAdapter, which starts in TEXT_LOCK mode when the target scene is
     * SET_TEXT_LOCK.
     */
    fun createAdapter(): BaseDetailAdapter {
        return when (val type = ActivityMapper.toPageTag(activity)) {
            PageTag.GUEST -> Detail4GuestAdapter(activity, itemCache)
            PageTag.CHARGE_ANIM -> Detail4ChargeAdapter(activity, itemCache)
            PageTag.MAKE_FOR_MINE ->
                if (wallpaperType == 1)
                    Detail4StaticMakeAdapter(activity, type.info, itemCache)
                else
                    Detail4DynamicMakeAdapter(activity, type.info, itemCache)

            else -> {
                if (wallpaperType == 1)
                    if (UserSessionManager.isUserLoggedIn()) {
                        // Only a logged-in static view checks the style. Any style other than this
                        // one gets the nature static adapter.
                        if (AccountManager.style == StringCipher.decode("")) {
                            FingerTipDetail4StaticAdapter(activity, type.info, itemCache)
                        } else {
                            NatureDetail4StaticAdapter(activity, type.info, itemCache)
                        }
                    } else {
                        Detail4StaticAdapter(activity, type.info, itemCache)
                    }
                else {
                    if (UserSessionManager.isUserLoggedIn()) {
                        when (AccountManager.style) {
                            // when tests the branches in order, so this first style wins even if
                            // it also appears in the list below.
                            StringCipher.decode("") -> {
                                FingerTipNatureDetail4DynamicAdapter(activity, type.info, itemCache)
                            }

                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode(""),
                            StringCipher.decode("")
                                -> {
                                // Uses the helper's adapter when a helper exists and returns one.
                                // Otherwise it falls back to the nature dynamic adapter.
                                NatureHelperProvider.getHelper()
                                    ?.getDynamicAdapter(activity, type.info, itemCache)
                                    ?: NatureDetail4DynamicAdapter(activity, type.info, itemCache)
                            }

                            else -> {
                                NatureDetail4DynamicAdapter(activity, type.info, itemCache)
                            }

                        }

                    } else {
                        Detail4DynamicAdapter(activity, type.info, itemCache).also {
                            if (presenter?.targetScene == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                                it.changeMode(AdapterMode.TEXT_LOCK)
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SetSuccessEvent) {
        // Follows up a successful wallpaper set for the wallpaper under the first fully visible
        // item. Failed events, inactive instances and an unresolved bean all end without action.
        if (!isActiveDetailActivity()) {
            return
        }
        if (event.isSuccess) {
            val bean: WallPaperBean? = try {
                val layoutManager =
                    adapter.recyclerView.layoutManager as LinearLayoutManager
                val currentPosition: Int =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                if (currentPosition >= 0 && currentPosition < (adapter.data.size)) {
                    adapter.data[currentPosition]
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            Tag.logTagged(StringCipher.decode("") + bean?.toString())
            bean?.let {
                // isVideoMuted works as a one-shot switch. When set, it is cleared and the
                // wallpaper is downloaded again with mode 1 instead of running the success flow.
                if (WallPaperModuleHelper.isVideoMuted) {
                    WallPaperModuleHelper.isVideoMuted = false
                    WallPaperModuleHelper.downloadWallpaper(activity, it, 1, null)
                } else {
                    // A sceneType of 2 selects the coupling scene, and any other value derives the
                    // scene from wallpaperType.
                    WallPaperModuleHelper
                        .handleSetSuccessFlow(
                            activity,
                            if (event.sceneType == 2) SetSuccessScene.COUPING_WALLPAPER
                            else toSetSuccessScene(wallpaperType),
                            bean,
                            ActivityMapper.toPageTag(activity)
                        )
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PositionChangedEvent) {
        if (!isActiveDetailActivity()) {
            return
        }
        try {
            val targetBean = event.bean
            val pos = event.position
            val layoutManager =
                adapter.recyclerView.layoutManager as LinearLayoutManager
            val currentPosition: Int =
                layoutManager.findFirstCompletelyVisibleItemPosition()
            if (currentPosition >= 0 && currentPosition < (adapter.data.size)) {
                // 仅处理当前可见的壁纸
                val bean = adapter.data[currentPosition]
                if (targetBean.id == bean.id) {
                    Tag.logTagged(StringCipher.decode("") + targetBean.designer)
                    itemCache.scheduleRefresh(pos)
                }
            }
        } catch (e: java.lang.Exception) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DialogShowEvent) {
        if (!isActiveDetailActivity()) {
            return
        }
        itemCache.scheduleRefresh(currentPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DialogDismissEvent) {
        if (!isActiveDetailActivity()) {
            return
        }
        itemCache.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdEvent) {
        if (!isActiveDetailActivity()) {
            return
        }
        val wallpaperId = if (event.type == 1) {
            StringCipher.decode("")
        } else if (event.type == 2) {
            AdTag.AD_22017.adCode
        } else {
            StringCipher.decode("")
        }
        val adController = AdController2.AdControllerBuilder(
            wallpaperId, StringCipher.decode(""), AdType.INSERT
        ).withForceShow()
            .withAdView(
                AdContainer().apply {
                    setContainerView(
                        activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd)
                    )
                }
            ).build()
        adController.show(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VideoWallpaperChangedEvent) {
        if (!isActiveDetailActivity()) {
            return
        }
        DialogHelper.Builder(activity)
            .customAnimator(FadeAnimatedView())
            .setBackgroundColor(Color.parseColor(StringCipher.decode("")))
            .asCustom(
                GuideSetChargeAnimDialog(
                    activity, object :
                        GuideSetChargeAnimDialog.ChargeAnimCallback {
                        override fun onConfirmed() {
                            rebindFirstVisibleItem()
                        }

                        override fun onStateChanged(state: Int) {
                            if (state == 0) {
                                EventBus.getDefault().post(AdEvent(1))
                            }
                        }
                    }
                )
            ).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperChangedEvent) {
        if (!isActiveDetailActivity()) {
            return
        }
        DialogHelper.Builder(activity)
            .customAnimator(FadeAnimatedView())
            .setBackgroundColor(Color.parseColor(StringCipher.decode("")))
            .asCustom(
                GuideSetTextLockDialog(
                    activity,
                    object : GuideSetTextLockDialog.TextLockCallback {
                        override fun onConfirmed() {
                            if (adapter is Detail4DynamicAdapter) {
                                adapter.changeMode(AdapterMode.TEXT_LOCK)
                            }
                        }

                        override fun onStateChanged(state: Int) {
                            if (state == 0) {
                                EventBus.getDefault().post(AdEvent())
                            }
                        }
                    }
                )
            ).show()
    }

    override fun attach(activity: AppCompatActivity) {
        EventBus.getDefault().register(this)
        // The timestamp gives each instance its own session id. The id only becomes current once
        // onStart writes it to lastPath.
        sessionId = StringCipher.decode("") + System.currentTimeMillis()
        this.activity = activity
        // Builds the adapter before initViews, which reads adapter.data.
        initAdapterAndData()
        initViews()
    }

    override fun onStart() {
        // Makes this instance the active detail session. The event handlers compare against this
        // value, so a page returning to the foreground takes control back.
        WallPaperModuleHelper.lastPath = sessionId
        // The entry event is tracked only in COMMON mode, so a page opened in TEXT_LOCK mode skips
        // it.
        if (adapter.mode == AdapterMode.COMMON) {
            EventTracker.track(
                StringCipher.decode(""), EventTracker.buildEvent(
                    pageId = StringCipher.decode(""),
                    extraId1 = StringCipher.decode(""),
                    extraId3 = StringCipher.decode(""),
                    extraContent1 = presenter?.category?.name.orEmpty(),
                    pageName = ActivityMapper.toPageTag(activity).info,
                    v3 = StringCipher.decode(
                        if (wallpaperType == 0)
                            ""
                        else
                            ""
                    )
                )
            )
        }

        // 预设置数量加1
        setupRecyclerPost()

        // Skips resuming on the first start. Later starts resume playback unless a full-screen ad
        // is pending or the coupling preview dialog is showing.
        if (started) {
            if (FullScreenAdLifecycle.isWaitingForMain() || PreView4CouplingDialog.isShowing()) {
                return
            }
            itemCache.play()
        } else {
            started = true
        }

    }

    override fun onResume() {
    }

    override fun onStop() {
        // Pausing on every stop keeps video from playing while the screen is hidden. It resumes
        // through the started branch of onStart.
        itemCache.pause()
    }

}
