/*
 * The app's main screen: a ViewPager2 of tab pages driven by a bottom TabLayout, with the tabs and
 * their fragments supplied by TabRepository. initViews fills fragmentList from tabBeanList and
 * registers for EventBus events. initData hands that list to the pager adapter, so the list must
 * be filled before the adapter is set. Selecting a tab switches the page, swaps the tab's icon and
 * text style, and tells the page it is shown. currentTabIndex and initDone live in the companion
 * object and are shared by every instance; EventBus events drive the desk overlays, pop-ups and
 * tab switches.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountManager
import unnamed.AdEvent3
import unnamed.AppConfig
import unnamed.AppManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.MainContract
import unnamed.MainTabController
import unnamed.PayEvent
import unnamed.PreferenceFlags
import unnamed.RefreshEvent
import unnamed.ShareHelper
import unnamed.StringCipher
import unnamed.SwitchTabEvent
import unnamed.TabBean
import unnamed.TabRepository
import unnamed.UserInfoEvent
import unnamed.UserSessionManager
import unnamed.VipRouter

/**
 * Implements MainContract; its onPageChanged callback is left empty here, because page changes are
 * handled by the tab listener set up in initData.
 */
class MainActivity : BaseActivity(), MainContract {


    companion object {
        /**
         * Process-wide flag that initViews sets to true; other code can read it through isInitDone
         * or reset it through setInitDone.
         */
        private var initDone = false
        /**
         * Updated by onTabSelected and used by notifyCurrentFragment as an index into tabBeanList;
         * because it sits in the companion, it outlives a recreated activity.
         */
        private var currentTabIndex = 0

        /**
         * 获取当前主 Tab 索引。
         *
         * @return 当前选中的主 Tab 索引
         */
        fun getCurrentTabIndex(): Int {
            return currentTabIndex
        }

        /**
         * 记录当前主 Tab 索引。
         *
         * @param index 需要记录的主 Tab 索引
         */
        fun setCurrentTabIndex(index: Int) {
            currentTabIndex = index
        }

        /**
         * 标记首页初始化是否完成。
         *
         * @param done 是否完成首页加载
         */
        fun setInitDone(done: Boolean) {
            initDone = done
        }

        /**
         * 查询首页初始化是否已经完成。
         *
         * @return true 表示首页已完成初始化
         */
        fun isInitDone(): Boolean {
            return initDone
        }

        /**
         * 选中 MainFragment 所在的 Tab，并重置该页面。
         *
         * @param activity 当前 [MainActivity]
         */
        private fun selectMainFragmentTab(activity: MainActivity) {
            // Scans tabBeanList for the first MainFragment; for tabs [Theme, Main, Mine] the index
            // is 1, and if no tab holds a MainFragment the method returns without selecting
            // anything.
            val tabCount = activity.tabBeanList.size
            var mainFragmentIndex = -1
            for (i in 0 until tabCount) {
                if (activity.tabBeanList[i].fragment is MainFragment) {
                    mainFragmentIndex = i
                    break
                }
            }
            if (mainFragmentIndex < 0) return
            // 选中首页Tab
            activity.tabLayout.getTabAt(mainFragmentIndex)?.select()
            (activity.tabBeanList[mainFragmentIndex].fragment as? MainFragment)?.resetHomeFragment()
        }

        /**
         * 处理普通用户悬浮桌面入口的点击事件。
         *
         * @param activity 当前 [MainActivity]
         * @param v 被点击的 [View]
         */
        private fun onDesk4NoVipClick(activity: MainActivity, v: View) {
            // Users without VIP are sent through VipRouter, with a new EventHelper, rather than
            // into DeskAct.
            VipRouter.navigate(activity, EventHelper())
        }

        /**
         * 处理 VIP 用户悬浮桌面入口的点击事件，打开 [DeskAct]。
         *
         * @param activity 当前 [MainActivity]
         * @param v 被点击的 [View]
         */
        private fun onDesk4VipClick(activity: MainActivity, v: View) {
            DeskAct.start(activity)
        }

        /**
         * 处理普通用户关闭悬浮桌面的点击事件，记录关闭状态并隐藏悬浮层。
         *
         * @param activity 当前 [MainActivity]
         * @param v 被点击的 [View]
         */
        private fun onDeskCloseClick(activity: MainActivity, v: View) {
            // Setting deskClosed stops the UserInfoEvent handler from showing either overlay again
            // while this activity lives.
            activity.deskClosed = true
            activity.clDesk.visibility = View.GONE
        }

        /**
         * 处理 VIP 用户关闭悬浮桌面的点击事件，记录关闭状态并隐藏悬浮层。
         *
         * @param activity 当前 [MainActivity]
         * @param v 被点击的 [View]
         */
        private fun onDeskVipCloseClick(activity: MainActivity, v: View) {
            activity.deskClosed = true
            activity.clDeskVip.visibility = View.GONE
        }

        /**
         * 为底部 Tab 绑定自定义视图与初始样式。
         *
         * @param activity 当前 [MainActivity]
         * @param tab 需要绑定视图的 [TabLayout.Tab]
         * @param position Tab 对应的页面位置
         */
        private fun configureTab(activity: MainActivity, tab: TabLayout.Tab, position: Int) {
            // Called by TabLayoutMediator once per pager position, so tabBeanList positions must
            // line up with the pager pages; the logged-in state picks which tab layout is
            // inflated.
            val tabItem = activity.tabBeanList[position]
            val tabView = LayoutInflater.from(activity).inflate(
                if (UserSessionManager.isUserLoggedIn()) R.layout.nature_main_tab_item else R.layout.main_tab_item, null
            )
            val imgIcon = tabView.findViewById<ImageView>(R.id.main_iv_item_icon)
            val tvName = tabView.findViewById<TextView>(R.id.main_tv_item_name)
            imgIcon.setImageResource(tabItem.iconRes)
            tvName.text = tabItem.title
            // The TabBean is kept in the view's tag so that the selection listeners and onStart
            // can read it back from the tab.
            tabView.tag = tabItem
            tab.customView = tabView
            val textColor: Int
            // Position 0 gets the selected colour because initData selects tab 0 first; only the
            // logged-out layout also has its typeface set here.
            if (position == 0) {
                if (UserSessionManager.isUserLoggedIn()) {
                    textColor = ColorUtils.getColor(R.color.nature_main_tab_text_color_selected)
                } else {
                    tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    textColor = Color.parseColor(StringCipher.decrypt(""))
                }
            } else {
                if (UserSessionManager.isUserLoggedIn()) {
                    textColor = ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect)
                } else {
                    tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    textColor = Color.parseColor(StringCipher.decrypt(""))
                }
            }
            tvName.setTextColor(textColor)
        }

        /**
         * 处理视频铃声入口点击，打开 [WebViewActivity]。
         *
         * @param imgRingtone 铃声入口 [ImageView]
         * @param v 被点击的 [View]
         */
        private fun openNatureRingtone(imgRingtone: ImageView, v: View) {
            // The context is taken from the ringtone ImageView that was clicked.
            WebViewActivity.start(imgRingtone.context)
        }

        /**
         * 处理意见反馈点击事件。
         *
         * @param activity 当前 [MainActivity]
         * @param v 被点击的 [View]
         */
        private fun onFeedbackClick(activity: MainActivity, v: View) {
            ShareHelper.reportAppVersion(activity)
        }

        /**
         * 在 ViewPager 就绪后展示启动弹窗并选中默认 Tab。
         *
         * @param activity 当前 [MainActivity]
         */
        private fun onViewPagerReady(activity: MainActivity) {
            // Pop-ups are requested before the default tab is selected, and both run only after
            // the pager's first post.
            activity.popHelper.showMainPops()
            activity.selectCurrentTab()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onBackPressed() {
        // super is not called, so pressing back never closes the screen directly; the ExitDialog
        // decides what happens.
        DialogHelper.Builder(this)
            .asCustom(ExitDialog(this))
            .show()
    }

    /**
     * Filled by collectFragments and handed to the pager adapter in initData.
     */
    private val fragmentList = arrayListOf<Fragment>()
    private val popHelper: MainPopHelper by lazy { MainPopHelper(this) }
    /**
     * Lazy, so TabRepository is queried on first access, which is collectFragments in initViews;
     * every later use sees that same list.
     */
    private val tabBeanList: ArrayList<TabBean> by lazy { TabRepository.getTabBeans() }

    override fun onCreate(savedInstanceState: Bundle?) {
        Tag.logTag(StringCipher.decrypt(""))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, a PayEvent posted before registration is still
     * delivered. Removing it at once means it is handled a single time, and popHelper.onResume
     * runs only for the matching action with code 0 or 1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(cn: PayEvent) {
        Tag.logTag(StringCipher.decrypt("") + cn)
        EventBus.getDefault().removeStickyEvent(cn)
        if (cn.action == StringCipher.decrypt("")) {
            if (cn.code == 0 || cn.code == 1) {
                Tag.logTag(StringCipher.decrypt("") + cn.code)
                popHelper.onResume()
            }
        }
    }

    /**
     * Each start re-notifies the current page and logs a page-show event. It also tells a visible
     * WidgetFragment it is no longer hidden, which mirrors the onHiddenChanged(true) call made
     * when its tab is unselected.
     */
    override fun onStart() {
        super.onStart()
        started = true
        notifyCurrentFragment()
        trackPageShow()
        // The TabBean is read back from the custom view tag; if the tab has no custom view yet,
        // tabItem stays null and nothing further happens.
        val tabAt = tabLayout.getTabAt(tabLayout.selectedTabPosition)
        val tabItem =
            if (tabAt != null && tabAt.customView != null) tabAt.customView!!.tag as? TabBean
            else null
        if (tabItem != null && tabItem.fragment is WidgetFragment) {
            (tabItem.fragment as WidgetFragment).onHiddenChanged(false)
        }
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only gaining focus reaches AccountManager; losing focus is ignored.
        if (hasFocus) {
            AccountManager.onWindowFocus(this)
        }
    }

    override fun initData() {
        // The feedback entry is shown only to logged-in users.
        rlFeedback.visibility = if (UserSessionManager.isUserLoggedIn()) View.VISIBLE else View.GONE
        viewPager.adapter = ViewPagerFragmentAdapter(this).setFragments(fragmentList)
        // Swiping is disabled, so pages change only through tab selection or setCurrentItem.
        viewPager.isUserInputEnabled = false
        // Keeps up to 10 pages on each side alive, so switching tabs does not destroy the other
        // tab fragments.
        viewPager.offscreenPageLimit = 10
        val bgColor =
            if (UserSessionManager.isUserLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_layout_background) else Color.WHITE
        tabLayout.setBackgroundColor(bgColor)
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(
                this, tab, position
            )
        }.apply {
            // The listener is added before attach(), so it also sees the selections made during
            // setup.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Returns early for a tab selected before configureTab has given it a custom
                    // view.
                    if (tab.customView == null) return
                    viewPager.setCurrentItem(tab.position, false)
                    currentTabIndex = tab.position
                    val tabItem = tab.customView?.tag as TabBean
                    val fragment = tabItem.fragment
                    if (fragment != null) {
                        if (fragment is BaseFragment) {
                            // onPageHidden is called first and onVisibleChanged second, both on
                            // the fragment of the newly selected tab.
                            fragment.onPageHidden()
                        }
                        notifyFragmentShown(fragment)
                    }
                    currentTabName =
                        tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.text.toString()
                    val imgIcon = tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)
                    imgIcon?.setImageResource(tabItem.selectedIconRes)
                    val color =
                        if (UserSessionManager.isUserLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_selected) else Color.parseColor(
                            StringCipher.decrypt("")
                        )
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(
                        color
                    )
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                    // Opening the theme tab hides themeHint and records today through
                    // PreferenceFlags.
                    when (tabItem.fragment) {
                        is ThemeFragment -> {
                            themeHint.visibility = View.GONE
                            PreferenceFlags.saveToday()
                        }

                        is WidgetFragment -> {
                            (tabItem.fragment as WidgetFragment).onHiddenChanged(false)
                        }
                    }
                    // The tab banner is hidden on either Mine page and shown on every other page.
                    when (tabItem.fragment) {
                        is MineFragment,
                        is NatureMineFragment,
                            -> {
                            AppManager.hideTabBanner()
                        }

                        else -> {
                            AppManager.showTabBanner()
                        }
                    }
                }

                // Puts back the unselected icon, colour and normal weight, and tells a
                // WidgetFragment that it is now hidden.
                override fun onTabUnselected(tab: TabLayout.Tab) {

                    val tabItem = tab.customView?.tag as TabBean

                    val imgIcon = tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)
                    imgIcon?.setImageResource(tabItem.iconRes)

                    val color =
                        if (UserSessionManager.isUserLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect) else Color.parseColor(
                            StringCipher.decrypt("")
                        )
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(
                        color
                    )
                    tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)


                    when (tabItem.fragment) {
                        is WidgetFragment -> {
                            (tabItem.fragment as WidgetFragment).onHiddenChanged(true)
                        }
                    }

                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })
        }.attach()
        // Tab 0 is selected at once; onViewPagerReady later moves the selection to the
        // repository's default tab.
        tabLayout.getTabAt(0)?.select()
        // 等 ViewPager 就绪后再展示弹窗并选中默认 Tab
        viewPager.post { onViewPagerReady(this) }
        // The free_and_promotional banner is shown only when UserSessionManager.canShowPromo
        // returns false.
        if (!UserSessionManager.canShowPromo()) {
            AppManager.showBanner(free_and_promotional)
        }
        setupNatureRingtone()
    }

    // 在下一帧切回首页 Tab
    fun switchToHomeTab() {
        // Posted to the TabLayout queue so that the selection runs after any layout pass already
        // in progress.
        tabLayout.post { selectMainFragmentTab(this) }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        // Each click handler passes this activity to a companion helper, so the helpers can reach
        // its views and its deskClosed flag.
        imgDesk4NoVip.setOnClickListener { onDesk4NoVipClick(this, it) }
        imgDesk4Vip.setOnClickListener { onDesk4VipClick(this, it) }
        imgDeskClose.setOnClickListener { onDeskCloseClick(this, it) }
        imgDeskVipClose.setOnClickListener { onDeskVipCloseClick(this, it) }
        rlFeedback.setOnClickListener { onFeedbackClick(this, it) }
    }

    override fun initViews() {
        // EventBus registration comes last, after the ad manager, tab controller and fragment list
        // are set up.
        initDone = true
        adManager = MainActivityAdManage(this)
        tabController = MainTabController()
        tabController?.attach(this)
        collectFragments()
        EventBus.getDefault().register(this)
    }

    override fun onPageChanged(position: Int) {
    }

    private fun selectCurrentTab() {
        // The default index comes from TabRepository; if it returns 2, selecting the third tab
        // fires onTabSelected, which switches the page and updates currentTabIndex.
        val targetPos = TabRepository.getDefaultTabIndex(tabBeanList)
        Tag.logTag(StringCipher.decrypt("") + targetPos)
        tabLayout.getTabAt(targetPos)?.select()
    }

    /** Tells the page of the current tab again that it is shown, so that it brings its content up to date. */
    fun refresh() = notifyCurrentFragment()

    private fun notifyCurrentFragment() {
        // tabBeanList[currentTabIndex] throws when the stored index is outside the list; the catch
        // only prints the stack trace, and a tab with a null fragment is skipped.
        try {
            val fragment = tabBeanList[currentTabIndex].fragment
            fragment?.let { notifyFragmentShown(it) }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun trackPageShow() {
        // The VIP state selects the final argument passed to the tracking parameters.
        val isVip = PayManager.isVip()
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(if (isVip) "" else "")
            )
        )
    }

    // 视频铃声入口：点击打开 WebViewActivity
    private fun setupNatureRingtone() {
        // 仅特定渠道包显示入口
        if (AppConfig.getChannel() != StringCipher.decrypt("") && AppConfig.getChannel() != StringCipher.decrypt("")) return
        // natureEnable 为 0 时不显示入口
        if (UserSessionManager.ringtoneConfig.natureEnable == 0) return
        // The ringtone entry is shown and made clickable only when both the channel check and the
        // natureEnable check above pass.
        val imgRingtone = iv_btn_nature_video_ringtone
        imgRingtone.visibility = View.VISIBLE
        imgRingtone.setOnClickListener { v -> openNatureRingtone(imgRingtone, v) }
    }

    private fun notifyFragmentShown(fragment: Fragment) {
        // Only BaseFragment pages receive onVisibleChanged; any other fragment is left alone.
        if (fragment is BaseFragment) {
            fragment.onVisibleChanged()
        }
    }

    /**
     * True between onStart and onStop.
     */
    var started = false

    private fun collectFragments() {
        tabBeanList.forEach { tab ->
            val fragment = tab.fragment ?: return@forEach
            // Tabs without a fragment are skipped, so pager pages keep their positions only while
            // every TabBean has a fragment.
            getFragmentList().add(fragment)
        }
    }

    fun getFragmentList(): MutableList<Fragment> = fragmentList
    
    /**
     * Set by either close button; a true value stops UserInfoEvent from showing an overlay again.
     */
    var deskClosed = false
    private var currentTabName: String? = null
    private var adManager: MainActivityAdManage? = null
    private var tabController: MainTabController? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(lo: SwitchTabEvent) {
        try {
            val pos = lo.position
            // TabLayoutMediator keeps the tab strip in step with the pager, so this page change
            // also selects the matching tab; exceptions here are ignored.
            viewPager.setCurrentItem(pos, false)
        } catch (e: Exception) {
            // ignore
        }
        // Finishes the activities stacked above this one, leaving this screen in front.
        ActivityUtils.finishToActivity(this, false)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pn: AdEvent3) {
        // Page-tag changes are passed to popHelper.
        popHelper.onPageTagChanged(pn)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(qn: RefreshEvent) {
        // A refresh event gives popHelper a chance to show an insert ad.
        popHelper.maybeShowInsertAd()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(on: UserInfoEvent) {
        // An overlay is shown only when the desk was not closed, the user is logged out, adConfig
        // has customerSwitch == 1, and userInfo is present. With vip 0, clDesk is shown and
        // clDeskVip hidden; any other vip value does the reverse.
        if (!deskClosed && !UserSessionManager.isUserLoggedIn()) {
            val bean = AdManager.adConfig
            if (bean != null && bean.customerSwitch == 1) {
                on.userInfo?.let {
                    if (it.vip == 0) {
                        clDesk.visibility = View.VISIBLE
                        clDeskVip.visibility = View.GONE
                    } else {
                        clDesk.visibility = View.GONE
                        clDeskVip.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

}
