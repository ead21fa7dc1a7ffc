/*
 * Shows one category's wallpapers as a paged two-column grid, with pull-to-refresh, load-more and,
 * for default-show categories, a header row of shortcut icons. HomePresenter fetches pages through
 * requestWallpaperList and reports back through the HomeTabView callbacks showWallpapers and
 * onLoadError. showWallpapers runs each page through ListDataHelper to insert ad placeholder
 * beans, then either replaces or appends the adapter data and advances pageIndex only after a full
 * page. onFirstVisible creates the lateinit adapter and presenter from category and tabType, and
 * the other callbacks read them. Item taps are routed by bean type to other screens, and EventBus
 * collect/like events patch counts in the loaded items.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity

import kotlinx.android.synthetic.main.layout_fragment_home_tab.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppConfig2
import unnamed.AppManager
import unnamed.EventTracker
import unnamed.HomeTabView
import unnamed.ImageListArgs
import unnamed.ListenerAdapter
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WallPaperEvent

class WallpaperListFragment : BaseFragment(), HomeTabView {
    var pageOffset: Int = 0

    /**
     * One-based index of the next page to request. reloadFirstPage resets it to 1, and
     * showWallpapers increments it after a full page. A value of 1 also tells showWallpapers to
     * replace the list rather than append to it.
     */
    var pageIndex: Int = 1

    /**
     * Built in onFirstVisible around the wallpapers list. Every method that touches it relies on
     * that having run first.
     */
    lateinit var adapter: WallPaperListAdapter

    /**
     * Set only through withCategory. While it is null, loadHomeData sends no request, so the list
     * stays empty.
     */
    var category: CategoryBean? = null

    /**
     * Running sum of every vertical delta reported by onScrolled. scrollToTop resets listScrollY
     * but not this value.
     */
    var totalScrollY = 0

    /**
     * Root view height in pixels, read in a post after layout. It stays 0 until then, so during
     * that window any net downward scroll shows the back-to-top button.
     */
    var rootHeight = 0

    /**
     * Scroll offset compared against twice rootHeight. For example, with rootHeight 2000 the
     * back-to-top button appears once the list has moved more than 4000 px down.
     */
    var listScrollY = 0

    /**
     * Set by withTabType. Style 1 selects the AD_33009/AD_33010 ad tags and any other value
     * selects AD_33001/AD_33002. Values 0 and 1 pick the tab label sent with tracking events, and
     * only 0 enables the delayed header refresh.
     */
    var tabType: Int = 0

    /**
     * Items requested per page. withCategory sets it to 10 for default-show categories and 26
     * otherwise. It also serves as the load-more preload distance and as the threshold that
     * decides whether another page exists.
     */
    var pageSize = 26

    lateinit var presenter: HomePresenter

    /**
     * Starts empty and is handed to the adapter constructor as its initial data.
     */
    private var wallpapers: ArrayList<WallPaperBean> = arrayListOf()

    /**
     * Holds the ad-insertion state used by changeData2AdList. Only a first-page load clears it, so
     * appended pages continue from the state left by earlier pages.
     */
    val listDataHelper = ListDataHelper()

    val popSearchDialogDis: Int by lazy {
        // Pixels for 308 dp multiplied by the configured guideNum, or by 20 when no ad config is
        // loaded.
        ConvertUtils.dp2px(154f * 2) * (AdManager.adConfig?.guideNum ?: 20)
    }

    //搜索引导蒙层
    val searchGuideDialog by lazy {
        // Evaluates to null if the fragment has no context when first read, and lazy then keeps
        // that null for the fragment's lifetime.
        context?.let { SearchGuideDialog(it) }
    }

    /**
     * One-shot flag. After refreshAfterPost clears it, scheduleRefresh posts nothing further.
     */
    private var refreshEnabled = true

    /**
     * Main-thread handler used only for the delayed header refresh. Both scheduleRefresh and
     * onDestroyView empty it.
     */
    private var handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so events also
        // arrive while the view is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(collectEvent: WallPaperEvent) {
        val datas = adapter.data as ArrayList<WallPaperBean>
        for (item in datas) {
            if (item.id == collectEvent.wallpaperId) {
                if (collectEvent.isCollect) {
                    item.collectNum = (item.collectNum + 1)
                    item.collectStatus = true
                } else if (collectEvent.isLike) {
                    item.likeNum = (item.likeNum + 1)
                    item.likeStatus = true
                } else if (collectEvent.isCancelCollect) {
                    item.collectNum = (item.collectNum - 1)
                    item.collectStatus = false
                } else if (collectEvent.isCancelLike) {
                    item.likeNum = (item.likeNum - 1)
                    item.likeStatus = false
                }
                Tag.logWithTag(StringCipher.decode("") + item)
                // Stops at the first match, so any later item with the same id is left unchanged.
                break
            }
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // tabType is passed in as the adapter style and then read back to choose the two ad tags.
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, style = tabType).apply {
            if (style == 1) {
                firstAdTag = AdTag.AD_33009
                secondAdTag = AdTag.AD_33010
            } else {
                firstAdTag = AdTag.AD_33001
                secondAdTag = AdTag.AD_33002
            }
        }
        adapter.loadMoreModule.loadMoreView = ListenerAdapter(requireContext())
        // Ties the load-more preload distance to the page size, so with pageSize 10 the next page
        // is requested while up to ten items remain below the viewport.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Must run after the adapter exists, because the header is attached directly to it.
        addHeaderView()
        presenter = HomePresenter(this@WallpaperListFragment)

        /**获取布局整体的高度*/
        rootView?.post {
            // The height is 0 before the first layout pass, which is why it is read inside a post.
            rootHeight = rootView?.height ?: 0
        }
    }

    override fun logClassName() {
        super.logClassName()
        try {
            // Rebinds every row. Failures are swallowed, for example when the lateinit adapter has
            // not been created yet.
            adapter.notifyDataSetChanged() // 当前所以条目的更新
        } catch (e: Exception) {
        }
    }

    /**
     * 滚动到最上面
     */
    private fun scrollToTop(imgHomeListTop: View?) {
        // Jumping with scrollToPosition does not accumulate the distance through onScrolled
        // deltas, so the counter is zeroed here to keep the button logic in step.
        listScrollY = 0
        listHomeTab.scrollToPosition(0)
        this.imgHomeListTop?.setVisibility(View.GONE)
    }

    /**
     *  跳转到每日推荐
     */
    private fun openDayRecommend(v: View?) {
        // Like most open* helpers, tracks the tap first, labelling it by tabType (one label for 0,
        // another for 1, empty otherwise), then starts the target screen.
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        tab = if (tabType == 0) StringCipher.decode("") else if (tabType == 1) StringCipher.decode("") else ""
                )
        )
        DayRecommendActivity.start(requireContext())
    }

    private fun openQrCodeList(v: View?) {
        // Unlike most other shortcuts, this event carries no tab label.
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode("")
                )
        )
        QRCodeWpListActivity.start(requireContext())
    }

    private fun openDesktopIsland(v: View?) {
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode("")
                )
        )
        DesktopIslandMainActivity.launchPlain(requireContext())
    }

    private fun scheduleRefresh() {
        // A null token removes every pending runnable, so repeated first-page loads leave at most
        // one delayed refresh queued on this handler.
        handler.removeCallbacksAndMessages(null)
        if (refreshEnabled) {
            // 2 秒后关闭 refreshEnabled 并刷新列表
            handler.postDelayed({
                // After 2000 ms the refresh is posted onto the list's own queue. If the view is
                // gone by then, the safe call skips it.
                listHomeTab?.post { refreshAfterPost() }
            }, 2000)
        }
    }

    private fun refreshAfterPost() {
        // Clearing the flag before the full rebind means later first-page loads no longer schedule
        // this refresh.
        refreshEnabled = false
        adapter.notifyDataSetChanged()
    }


    private fun openWeb(v: View?) {
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        tab = if (tabType == 0) StringCipher.decode("") else if (tabType == 1) StringCipher.decode("") else ""
                )
        )
        WebViewActivity.start(requireContext())
    }

    /**
     * 文字锁
     */
    private fun openTextLock(v: View?) {
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        tab = if (tabType == 0) StringCipher.decode("") else if (tabType == 1) StringCipher.decode("") else ""
                )
        )
        startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
    }

    /**
     * 一键美化
     */
    private fun openDecorate(v: View?) {
        // 一键美化
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        tab = if (tabType == 0) StringCipher.decode("") else if (tabType == 1) StringCipher.decode("") else ""
                )
        )
        startActivity(Intent(requireContext(), DecorateActivity::class.java))
    }

    /**
     * 动态宠物
     */
    private fun openPet(v: View?) {
        // 动态宠物
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        tab = if (tabType == 0) StringCipher.decode("") else if (tabType == 1) StringCipher.decode("") else ""
                )
        )
        startActivity(Intent(requireContext(), PetAct::class.java))
    }

    private fun openAvatar(v: View?) {
        // 头像
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    tab = if (tabType == 0) StringCipher.decode("") else if (tabType == 1) StringCipher.decode("") else ""
                )
        )
        startActivity(Intent(requireContext(), AvatarAct::class.java))
    }


    /**
     * 透明主题
     */
    private fun openTransparent(v: View?) {
        //  透明主题
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        tab = if (tabType == 0) StringCipher.decode("") else if (tabType == 1) StringCipher.decode("") else ""
                )
        )
        startActivity(Intent(requireContext(), TransparentActivity::class.java))
    }


    /**
     * 热门专题
     */
    private fun openHotSubject(v: View?) {
        /**
         * 热门专题
         */
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        tab = if (tabType == 0) StringCipher.decode("") else if (tabType == 1) StringCipher.decode("") else ""
                )
        )

        startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
    }

    private fun openVideoCommunity(v: View?) {
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode("")
                )
        )
        startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
    }
    /**
     * 默认分类且 tabType 为 0 时返回 true
     */
    private fun isHeaderVisible(): Boolean {
        // The header is added whenever defaultShow is true, but the delayed refresh after a first
        // page also requires tab 0.
        return category?.defaultShow == true && tabType == 0
    }


    /**
     * 添加头布局
     */
    private fun addHeaderView() {
        // Only default-show categories get the header, so the grid's header count is either 0 or
        // 1.
        if (category?.defaultShow == true) {
            // Inflated with no parent because the adapter hosts the view as a header.
            val equalsHeaderView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.header_home_wallpaper_list, null)

            val rlHomeTransparent: RelativeLayout = equalsHeaderView.findViewById(R.id.rlHomeTransparent)
            val canShowPromo = UserSessionManager.canShowPromo()
            // The transparent-theme block is shown only when canShowPromo returns false, and
            // hidden when it returns true.
            rlHomeTransparent.visibility = if (canShowPromo) View.GONE else View.VISIBLE

            bindTopIcons(equalsHeaderView)
            adapter.addHeaderView(equalsHeaderView)
        }
    }

    private fun bindTopIcons(headerView: View) {
        // Each shortcut icon forwards to its open* helper, which logs the tap and then starts its
        // screen.
        headerView.findViewById<ImageView>(R.id.imgHomeTextLock).setOnClickListener { v: View? ->
            openTextLock(v)
        }

        headerView.findViewById<ImageView>(R.id.imgHomeDesktopIsland).setOnClickListener { v: View? ->
            openDesktopIsland(v)
        }

        headerView.findViewById<ImageView>(R.id.imgHomeBell).setOnClickListener { v: View? ->
            openWeb(v)
        }

        // For two specific channel values the whole bell container is hidden, not just its icon.
        if (AppConfig2.getChannel() == StringCipher.decode("") || AppConfig2.getChannel() == StringCipher.decode("")) {
           val rlBell:RelativeLayout=headerView.findViewById(R.id.rl_bell)
            rlBell.setVisibility(View.GONE)
        }

        headerView.findViewById<ImageView>(R.id.imgHomeVideoCommunity).setOnClickListener { v: View? ->
            openVideoCommunity(v)
        }

        headerView.findViewById<ImageView>(R.id.imgHomeTransparent).setOnClickListener { v: View? ->
            openTransparent(v)
        }

        headerView.findViewById<ImageView>(R.id.imgHomeDecorate).setOnClickListener { v: View? ->
            openDecorate(v)
        }

        headerView.findViewById<ImageView>(R.id.imgHomePet).setOnClickListener { v: View? ->
            openPet(v)
        }

        headerView.findViewById<ImageView>(R.id.imgHomeSubject).setOnClickListener { v: View? ->
            openHotSubject(v)
        }

        headerView.findViewById<ImageView>(R.id.imgHomeAvatar).setOnClickListener { v: View? ->
            openAvatar(v)
        }

        headerView.findViewById<ImageView>(R.id.imgHomeRecommend).setOnClickListener { v: View? ->
            openDayRecommend(v)
        }
        // Fires once each time the header is bound, not on any tap.
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode("")
                )
        )
        headerView.findViewById<ImageView>(R.id.imgHomeQRCode).setOnClickListener { v: View? ->
            openQrCodeList(v)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 连续点击
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        val list = adapter.data as ArrayList<WallPaperBean>
        val wallPaperBean = list[position]
        when (wallPaperBean.type) {
            0, 1, 2 -> {
                // the video the app config names (assortedVideoId) opens the assorted bundle instead of the detail
                if (AssortedWallpaperActivity.isAssortedAd(wallPaperBean)) {
                    AssortedWallpaperActivity.launch(requireContext(), wallPaperBean)
                    return
                }
                // The viewer receives only the wallpaper entries plus the clicked item's index
                // within them, so it can page through neighbours without hitting ads or shortcut
                // cells.
                val imageListArgs = buildPreviewPayload(list, position)
                EventTracker.track(
                        StringCipher.decode(""),
                        EventTracker.copy(
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                category?.name ?: "",
                                wallPaperBean.id.toString(),
                                tab = if (tabType == 0) StringCipher.decode("") else if (tabType == 1) StringCipher.decode("") else ""
                        )
                )
                // The category and tabType travel along with the payload to the detail screen.
                DetailPresenter.showDetail(requireContext(), imageListArgs, pageTag = PageTag.MAIN, category = category, listType = tabType)
                //缩略图点击
                WallPaperModuleHelper.reportStatistics(4, list[position].id)
            }
            5 -> {
                // 每日推荐
                EventTracker.track(
                        StringCipher.decode(""),
                        EventTracker.copy(
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode("")
                        )
                )
                DayRecommendActivity.start(requireContext())
            }
            6 -> {
                EventTracker.track(
                        StringCipher.decode(""),
                        EventTracker.copy(
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                StringCipher.decode(""),
                                wallPaperBean.tagName.toString(),
                                tab = if (tabType == 0) StringCipher.decode("") else if (tabType == 1) StringCipher.decode("") else "")
                )
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                // The tag list receives the tapped bean's id and tagName as its two extras.
                intent.putExtra(StringCipher.decode(""), wallPaperBean.id)
                intent.putExtra(StringCipher.decode(""), wallPaperBean.tagName)
                startActivity(intent)
            }
            12 -> {
                EventTracker.track(
                        StringCipher.decode(""),
                        EventTracker.copy(
                                StringCipher.decode(""),StringCipher.decode(""),
                                StringCipher.decode(""),StringCipher.decode("")
                        )
                )
                QRCodeWpListActivity.start(requireContext())
            }
            11 -> {
                val bean = TouchWallpaperBean()
                // Copies the four fields the touch wallpaper screen needs, converting the id to a
                // string.
                bean.id = wallPaperBean.id.toString()
                bean.wallpaperName = wallPaperBean.wallpaperName
                bean.previewImage = wallPaperBean.previewImage
                bean.imageGroup = wallPaperBean.imageGroup
                TouchWallpaperDetailAct.start(requireContext(), bean, true, PageTag.HOME_DYNAMIC_TAB)
            }
        }
    }

    /**
     * 只保留壁纸条目（type 0/1/2），并找出被点击条目在其中的下标
     */
    private fun buildPreviewPayload(list: ArrayList<WallPaperBean>, position: Int): ImageListArgs {
        // Finds the clicked item inside the filtered list by temporarily setting its isClick flag,
        // since positions shift once other types are removed. For example, with [type 9, w0, w1,
        // type 6, w2] and position 4, the filtered list is [w0, w1, w2] and selectIndex is 2. This
        // relies on no other item already having isClick set, and the flag is cleared again before
        // returning.
        val wallPaperBean = list[position]
        wallPaperBean.isClick = true
        val realDataList = arrayListOf<WallPaperBean>()
        for (i in 0 until list.size) {
            val item = list[i]
            if (item.type == 0 || item.type == 1 || item.type == 2) {
                realDataList.add(item)
            }
        }
        var selectIndex = 0
        for (i in 0 until realDataList.size) {
            if (realDataList[i].isClick) {
                selectIndex = i
                break
            }
        }
        wallPaperBean.isClick = false
        return ImageListArgs(realDataList, selectIndex)
    }


    private fun forwardItemClick(a: BaseQuickAdapter<*, *>, v: View, p: Int) {
        // Thin relay so the adapter listener lambda in loadData stays short.
        onItemClick(a, v, p)
    }

    private fun loadHomeData() {
        // Requests the page currently held in pageIndex, which showWallpapers has already advanced
        // after a full page.
        category?.let {
            presenter.requestWallpaperList(it.id, pageIndex, pageSize, tabType, category?.name)
        }
    }

    private fun forwardLoadMore() {
        loadHomeData()
    }

    private fun finishRefreshSafely() {
        // Failures are swallowed, for example when the synthetic view reference is null because
        // the view is gone.
        try {
            srlHomeTab.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun showWallpapers(wallPapers: ArrayList<WallPaperBean>) {
        // A first page stops the refresh spinner, resets the ad state, replaces the list and may
        // schedule the header refresh. Later pages are appended. In both cases, a full page marks
        // load-more complete and advances pageIndex, while a short page marks the end. For
        // example, with pageSize 26, 26 items move pageIndex from 1 to 2, while 12 items end
        // loading and leave pageIndex unchanged.
        if (pageIndex == 1) {
            finishRefreshSafely()
            listDataHelper.clear()
            // 更新数据
            val realData = listDataHelper.changeData2AdList(
                    wallPapers,
                    { desData, adType ->
                        listDataHelper.addAdItem(desData, adType)
                    }, { adListType ->
                when (adListType) {
                    // Ad placeholders are plain beans whose type is 9 (fixed banner) or 10 (N21
                    // banner). The grid's span lookup widens exactly these two types to the full
                    // row.
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                    ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                    else -> WallPaperBean()
                }
            })
            // The check uses the server's count, so the empty view is installed whenever the raw
            // page came back empty.
            if (wallPapers.size == 0) {
               try {
                   var emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                   emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringCipher.decode("")
                   adapter.setEmptyView(emptyView)
               }catch (e:Exception){

               }
            }
            // setList discards all earlier rows, so a pull-to-refresh never duplicates items.
            adapter.setList(realData)

            if (isHeaderVisible()) {
                scheduleRefresh()
            }
        } else {
            val realData = listDataHelper.changeData2AdList(
                    wallPapers,
                    { desData, adType ->
                        listDataHelper.addAdItem(desData, adType)
                    }, { adListType ->
                when (adListType) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                    ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                    else -> WallPaperBean()
                }
            })
            // Appended pages reuse listDataHelper without clearing it, so ad insertion continues
            // from the previous page's state.
            adapter.addData(realData)
        }
        // Both branches compare the raw server count with pageSize. Inserted ad beans never count
        // toward a full page.
        if (wallPapers.size >= pageSize) {

            adapter.loadMoreModule.loadMoreComplete()

            ++pageIndex
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadError(requestCode: Int) {
        // requestCode is ignored. Because pageIndex is not changed, a retry asks for the same page
        // again.
        EventTracker.track(
                StringCipher.decode(""),
                EventTracker.copy(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        category?.name.toString(),
                        tab = if (tabType == 0) StringCipher.decode("") else if (tabType == 1) StringCipher.decode("") else ""
                )
        )
        try {
            finishRefreshSafely()
            // Marking load-more complete rather than ended allows a later scroll to retry the
            // failed page.
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    fun withCategory(category: CategoryBean?): WallpaperListFragment {
        // Must be called before onFirstVisible, since pageSize is read there as the preload
        // distance and category decides whether a header is added. It returns the fragment so it
        // can be chained with withTabType.
        this.category = category
        this.pageSize = if (category != null && category.defaultShow) 10 else 26
        return this
    }

    fun withTabType(type: Int): WallpaperListFragment {
        // Must likewise be set before onFirstVisible, where it fixes the adapter style and ad
        // tags.
        this.tabType = type
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    override fun initViews() {
        super.initViews()
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))

        val grid = GridLayoutManager(requireContext(), 2)
        // Ad beans of type 9 or 10 span both columns, and every other bean takes one. Positions
        // past the data, and entries that are not WallPaperBean, return 0.
        grid.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val headCount: Int = adapter.headerLayoutCount
                if (position - headCount < adapter.data.size) {
                    val bean = adapter.data[position - headCount] as? WallPaperBean ?: return 0
                    return if (bean.type == 9 || bean.type == 10) 2 else 1
                }

                return 0
            }
        })
        listHomeTab.setLayoutManager(grid)
        listHomeTab.setAdapter(adapter)

    }

    override fun initData() {
        super.initData()
        // The first load always starts again from page 1.
        reloadFirstPage()
    }

    override fun onDayRecommendLoaded(info: HomeDayRecommendInfo) {
    }

    private fun forwardRefresh() {
        reloadFirstPage()
    }

    private fun reloadFirstPage() {
        // Resetting to 1 makes showWallpapers treat the response as a replacement rather than an
        // append.
        pageIndex = 1
        loadHomeData()
    }

    override fun loadData() {
        super.loadData()
        // item进详情
        adapter.setOnItemClickListener({ a, v, p -> forwardItemClick(a, v, p) })

        // Each load-more request fetches whatever page pageIndex currently points to.
        adapter.loadMoreModule.setOnLoadMoreListener({ forwardLoadMore() })

    }


    override fun initListeners() {
        super.initListeners()
        srlHomeTab.setOnRefreshListener { forwardRefresh() }

        // The list is handed to AppManager before the scroll listener is added.
        AppManager.attach(listHomeTab)

        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener(){

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Both counters add the signed delta, so scrolling back up lowers listScrollY and
                // can hide the button again.
                listScrollY = listScrollY + dy
                totalScrollY = totalScrollY + dy
                if (listScrollY > rootHeight * 2) {
                    imgHomeListTop?.setVisibility(View.VISIBLE)
                } else {
                    imgHomeListTop?.setVisibility(View.GONE)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 没有滑动：空闲状态
                    EventTracker.track(
                            StringCipher.decode(""),
                            EventTracker.copy(
                                    StringCipher.decode(""),
                                    StringCipher.decode(""),
                                    action = StringCipher.decode(""),
                                    title = category?.name?:"",
                                    tab = if (tabType == 0) StringCipher.decode("") else if(tabType == 1) StringCipher.decode("") else ""
                            )

                    )
                    // The synthetic list reference becomes null once the view is destroyed, so the
                    // rest of the handler is skipped in that case.
                    if(listHomeTab == null){
                        return
                    }
                    val lm = listHomeTab.getLayoutManager() as GridLayoutManager
                    val lastVisible = lm.findLastCompletelyVisibleItemPosition()
                    // itemCount includes the header and the load-more footer, so this fires only
                    // when the very last row is fully visible and loading has already ended.
                    if (lastVisible == lm.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {

                        EventTracker.track(StringCipher.decode(""), EventTracker.copy(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), category?.name?:"", tab = if (tabType == 0) StringCipher.decode("") else if(tabType == 1) StringCipher.decode("") else "")
                        )
                    }
                }
            }
        })
        // The passed view is ignored by scrollToTop, which hides the button through the synthetic
        // reference instead.
        imgHomeListTop.setOnClickListener { v: View? -> scrollToTop(v) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending delayed refresh so it cannot run against a destroyed view.
        // refreshEnabled is left unchanged, so a later first-page load schedules it again.
        handler.removeCallbacksAndMessages(null)
    }
}
