/*
 * Shows one widget category as a pull-to-refresh grid and reports analytics events when the page
 * becomes visible, when items scroll into view and when items are clicked. The host sets the
 * public flags, the position, the source and the category code before use. A pull to refresh, or
 * initListeners when its condition holds, asks the presenter for widgets. The presenter calls
 * showWidgets, which picks the matching category, filters it for VIP users and hands it to the
 * adapter. Clicks open a detail screen chosen from the category code, the item's type and the
 * super-widget flags.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.fragment_widget_category.*
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WidgetCategoryView
import unnamed.WidgetPresenter

class WidgetCategoryFragment : BaseFragment(), WidgetCategoryView {

    /**
     * Lazy, so the presenter is built and attached to this fragment on first use, which is the
     * first widget request.
     */
    private val presenter by lazy { WidgetPresenter().apply { attachView(this@WidgetCategoryFragment) } }
    private val adapter by lazy { WidgetCategoryListAdapter.create() }
    /**
     * Exposure tracking for grid items. Each callback checks the position against the adapter's
     * current data, because positions can be stale after the list is replaced.
     */
    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<String>() {
        override fun onItemExposed(position: Int, data: String) {
            if (position >= 0 && position < adapter.data.size) {
                val bean = adapter.data[position]
                // Collects zero, one or two tags: one for vipStatus 1 or 2, and one more if the
                // label matches either decoded constant. The click handler builds the same list.
                val vipList = mutableListOf<String>().apply {
                    when (bean.vipStatus) {
                        1 -> add(StringCipher.decode(""))
                        2 -> add(StringCipher.decode(""))
                        else -> {}
                    }
                    when (bean.label) {
                        StringCipher.decode("") -> add(StringCipher.decode(""))
                        StringCipher.decode("") -> add(StringCipher.decode(""))
                        else -> {}
                    }
                }
                EventTracker.report(
                    StringCipher.decode(""),
                    EventTracker.buildParams(
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        StringCipher.decode(""),
                        vipList.joinToString(StringCipher.decode("")),
                        widgetCode = bean.widgetCode.orEmpty()
                    )
                )
            }
        }

        // Uses the adapter's item count as the limit for exposure checks.
        override fun getExposureBoundary(): Int = adapter.data.size

        override fun checkItemExposure(position: Int): Pair<Boolean, String?> {
            if (position >= 0 && position < adapter.data.size) {
                val widgetCode = adapter.data[position].widgetCode.orEmpty()
                // An item counts only if its code differs from the decoded constant. The code
                // itself is returned alongside, and an out-of-range position gives (false, null).
                return Pair(widgetCode != StringCipher.decode(""), widgetCode)
            }
            return Pair(false, null)
        }
    }

    /**
     * The two super-widget flags and the position are set by the host. They decide which
     * SuperWidgetDetailAct entry point a click uses and whether initListeners loads data.
     */
    var superWidgetEnabled = false
    var superWidgetFallback = false
    var superWidgetPosition: Int = -1
    /**
     * Passed through to the analytics events and the launched screens. categoryCode also picks
     * which category the presenter response fills the grid with.
     */
    var pageSource: String = ""
    var categoryCode: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_widget_category

    override fun onVisibleChanged() {
        super.onVisibleChanged()
        EventTracker.report(
            StringCipher.decode(""),
            EventTracker.buildParams(
                StringCipher.decode(""),
                StringCipher.decode(""),
                action = StringCipher.decode(""),
                pageSource = pageSource
            )
        )
        // The recycler view may not exist yet when visibility changes, so the exposure refresh is
        // scheduled only if it does.
        rvWidget?.let { itemExposureOnScrollListener.scheduleRefresh(it) }
    }

    override fun initData() {
        super.initData()
        srlWidget.setOnRefreshListener { refreshLayout ->
            requestWidgetList()
        }
        // Click flow: bounds check, then type check, then skip items with the excluded code, then
        // report the click, then route.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            if (position >= quickAdapter.data.size) return@setOnItemClickListener
            val bean = quickAdapter.data[position] as? WidgetInfoBean ?: return@setOnItemClickListener
            if (bean.widgetCode == StringCipher.decode("")) return@setOnItemClickListener
            val vipList = mutableListOf<String>().apply {
                when (bean.vipStatus) {
                    1 -> add(StringCipher.decode(""))
                    2 -> add(StringCipher.decode(""))
                    else -> {}
                }
                when (bean.label) {
                    StringCipher.decode("") -> add(StringCipher.decode(""))
                    StringCipher.decode("") -> add(StringCipher.decode(""))
                    else -> {}
                }
            }
            EventTracker.report(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    vipList.joinToString(StringCipher.decode("")),
                    widgetCode = bean.widgetCode.orEmpty()
                )
            )
            val widgetCode = bean.widgetCode.orEmpty()
            //超级小组件
            when {
                // The branches are tried in order, so an item that is both a super widget and a
                // desktop island goes to the super-widget screen. For super widgets, the edit mode
                // (with superWidgetPosition) wins over the list fallback, and the plain source
                // launch is last.
                categoryCode == StringCipher.decode("") || bean.isSuperWidget() -> {
                    //启动详情
                    if (superWidgetEnabled) {
                        SuperWidgetDetailAct.startForEdit(requireContext(), superWidgetPosition, widgetCode)
                    } else if (superWidgetFallback) {
                        SuperWidgetDetailAct.startFromList(requireContext(), widgetCode)
                    } else {
                        SuperWidgetDetailAct.startWithSource(requireContext(), pageSource, widgetCode)
                    }
                }
                categoryCode == StringCipher.decode("") || bean.isDesktopIsland() -> {
                    DesktopIslandMainActivity.launchWithExtra(requireContext(), pageSource, widgetCode)
                }
                categoryCode == StringCipher.decode("") || bean.isAirpods() -> {
                    AirpodsMainAct.launchWithExtras(requireContext(), pageSource, widgetCode)
                }
                else -> {
                    // Every other widget opens the generic detail screen, which receives the whole
                    // bean rather than only its code.
                    WidgetDetailAct.startWithInfo(requireContext(), pageSource, bean)
                }
            }
        }
        rvWidget.addOnScrollListener(itemExposureOnScrollListener)
    }

    private fun requestWidgetList() {
        // Clears the listener's shown-item record before reloading, so that items of the new list
        // can be reported again.
        itemExposureOnScrollListener.clearShownItems()
        presenter.loadWidgets(categoryCode)
    }

    override fun initListeners() {
        super.initListeners()
        // Loads on start only in the super-widget modes and only for the one category code. Other
        // pages load when the user pulls to refresh.
        if ((superWidgetFallback || superWidgetEnabled) && categoryCode == StringCipher.decode("")) {
            requestWidgetList()
        }
    }

    override fun initViews() {
        super.initViews()
        srlWidget.setRefreshHeader(ClassicsHeader(requireContext()))
        rvWidget.apply {
            // Six columns. A span of 2 fits three items per row, 3 fits two, 4 takes two-thirds of
            // a row and 6 fills it.
            layoutManager = GridLayoutManager(requireContext(), 6).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Positions past the data, or items that are not WidgetInfoBean, get span
                        // 0.
                        return if (position < this@WidgetCategoryFragment.adapter.data.size) {
                            val bean = this@WidgetCategoryFragment.adapter.data[position] as? WidgetInfoBean
                                ?: return 0
                            //灵动岛和Airpods卡片占半行
                            val spanCount = if (bean.isDesktopIsland() || bean.isAirpods()) {
                                // Desktop island and Airpods cards take half a row, whatever their
                                // size.
                                3
                            } else{
                                if (bean.wide == 2 && bean.height == 2) {
                                    2
                                } else if (bean.wide == 1 && bean.height == 2) {
                                    2
                                } else if (bean.wide == 2 && bean.height == 1) {
                                    2
                                } else if (bean.wide == 4 && bean.height == 2) {
                                    // For example, wide 4 and height 2 gives 4 of 6 columns, while
                                    // any size not listed here falls through to a full row of 6.
                                    4
                                } else if (bean.wide == 4 && bean.height == 4) {
                                    3
                                } else if (bean.wide == 3 && bean.height == 6) {
                                    3
                                } else {
                                    6
                                }
                            }
                            spanCount
                        } else {
                            0
                        }
                    }
                }
            }
            adapter = this@WidgetCategoryFragment.adapter
        }
    }

    fun updateAdapterData(data: List<WidgetInfoBean>) {
        // VIP users do not see items whose code equals the decoded constant. Others get the list
        // unchanged. A copy is passed, so the adapter never holds the caller's list.
        val list = if (UserSessionManager.hasAnyVip()) {
            data.filter { it.widgetCode != StringCipher.decode("") }
        } else {
            data
        }
        adapter.setList(list.toMutableList())
    }

    override fun showWidgets(widgetListDto: WidgetListDto) {
        // The presenter can answer after the view is gone. The synthetic view properties need the
        // view, so they are only touched when it exists. The adapter is updated either way.
        if (view != null) srlWidget.finishRefresh()
        // Picks the category whose code matches this page. If none matches, or the list is null,
        // the grid is cleared with an empty list.
        val category = widgetListDto.widgetInfoList?.find { it.categoryCode == categoryCode }
        updateAdapterData(category?.widgetList.orEmpty())

        // Rechecks exposure after the new data is set, since items may already be on screen
        // without any scroll.
        if (view != null) itemExposureOnScrollListener.scheduleRefresh(rvWidget)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onPageSelected(position: Int) {

    }
}
