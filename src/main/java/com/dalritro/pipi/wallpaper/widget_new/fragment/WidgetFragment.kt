/*
 * Shows widget categories as tabs over a ViewPager2, one WidgetCategoryFragment page per category,
 * filled from the list the presenter loads in initData and returns through onWidgetListLoaded.
 * View lookups go through a per-id cache that is cleared when the view is destroyed. currentPage
 * and isVisibleToUser together decide when the page in view is asked to refresh: after a swipe
 * settles on a new page, or when the fragment is shown again. Widget save events arrive over
 * EventBus between onFirstVisible and onDestroy and may open a one-time success dialog.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetCategoryView
import unnamed.WidgetGuideHelper
import unnamed.WidgetPresenter
import unnamed.WidgetSaveEvent

class WidgetFragment : BaseFragment(), WidgetCategoryView {

    /**
     * Maps view ids to views found under the root view; onDestroyView empties it so views from a
     * destroyed layout are not handed out again.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Index of the last settled page, or -1 before any page is selected; the scroll callback
     * compares against it to refresh only on a real page change.
     */
    private var currentPage = -1
    /**
     * Set only in onHiddenChanged, so it stays false until the fragment has been hidden and then
     * shown.
     */
    private var isVisibleToUser = false

    /**
     * The presenter is created and attached to this fragment on first use, which is the request in
     * initData.
     */
    private val presenter by lazy { WidgetPresenter().apply { attachView(this@WidgetFragment) } }
    private val adapter by lazy { ViewPagerFragmentAdapter(this) }

    override fun getLayoutId(): Int = R.layout.fragment_widget_list
    override fun clearViewCache() = viewCache.clear()

    // Looks up a child view of the root once and keeps it for later calls
    override fun findCachedView(childViewId: Int): View? {
        // A missing root view or id returns null without storing anything, so a later call
        // searches again.
        var cached = viewCache[childViewId]
        if (cached == null) {
            cached = view?.findViewById(childViewId) ?: return null
            viewCache[childViewId] = cached
        }
        return cached
    }

    fun onPageSelected(position: Int) = Unit

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetSaveEvent) {
        handleSaveSuccess(event)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Paired with the unregister in onDestroy, so events are only received while both have run
        // in that order.
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        super.initListeners()
        (findCachedView(R.id.vpCategory) as ViewPager2).adapter = adapter
        (findCachedView(R.id.vpCategory) as ViewPager2).offscreenPageLimit = 2
        (findCachedView(R.id.tvMyWidget) as TextView).setOnClickListener { onMyWidgetClick(it) }
        (findCachedView(R.id.tvGuide) as TextView).setOnClickListener { onGuideClick(it) }
        (findCachedView(R.id.tbCategory) as MinAbleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val customView = tab?.customView ?: return
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.customView == null) return
                val customView = tab.customView
                if (customView != null) {
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decode("")))
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
        (findCachedView(R.id.vpCategory) as ViewPager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Acts only once the swipe settles; for example, with currentPage 0, settling on
                // page 2 refreshes it if visible and stores 2, while settling back on 2 does
                // nothing.
                if (state != ViewPager2.SCROLL_STATE_IDLE) return
                if ((findCachedView(R.id.vpCategory) as ViewPager2).currentItem == currentPage) return
                if (isVisibleToUser) refreshCurrentFragment()
                currentPage = (findCachedView(R.id.vpCategory) as ViewPager2).currentItem
            }
        })
    }

    override fun initData() {
        super.initData()
        presenter.requestWidgetList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            isVisibleToUser = false
        } else {
            isVisibleToUser = true
            refreshCurrentFragment()
        }
    }

    override fun onWidgetListLoaded(widgetListDto: WidgetListDto) {
        val fragmentList = mutableListOf<Fragment>()
        val tabTitles = mutableListOf<String>()
        // Each category takes the first widget info with the same categoryCode; a category with no
        // match, or a null info list, adds no page, which keeps fragmentList and tabTitles the
        // same length and in the same order.
        widgetListDto.widgetCategoryList?.forEach { category ->
            val iterator = widgetListDto.widgetInfoList?.iterator() ?: return@forEach
            var widgetInfoDto: WidgetInfoDto? = null
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.categoryCode == category.categoryCode) {
                    widgetInfoDto = item
                    break
                }
            }
            widgetInfoDto ?: return@forEach
            val widgetCategoryFragment = WidgetCategoryFragment().apply {
                categoryCode = category.categoryCode.orEmpty()
                pageSource = category.categoryName.orEmpty()
                updateAdapterData(widgetInfoDto.widgetList ?: arrayListOf())
            }
            fragmentList.add(widgetCategoryFragment)
            tabTitles.add(category.categoryName.orEmpty())
        }
        // With no pages built, the adapter and tabs stay as they were.
        if (fragmentList.isEmpty() || tabTitles.isEmpty()) {
            return
        }
        adapter.setFragments(fragmentList).notifyDataSetChanged()
        TabLayoutMediator(findCachedView(R.id.tbCategory) as MinAbleTabLayout,
            findCachedView(R.id.vpCategory) as ViewPager2
        ) { tab: TabLayout.Tab, position: Int -> configureTab(tabTitles, tab, position) }.attach()
        // Filters categories the same way as the loop, so indices match page positions: categories
        // A, B, C with info for A and C, and C checked, give [A, C] and index 1. With no checked
        // category, indexOfFirst gives -1.
        val indexOf = widgetListDto.widgetCategoryList?.filter { category -> widgetListDto.widgetInfoList?.any { it.categoryCode == category.categoryCode } == true }
            ?.indexOfFirst { it.checkStatus == 1 } ?: -1
        (findCachedView(R.id.vpCategory) as ViewPager2).post { selectPage(indexOf) }
    }

    /**
     * Runs only when the current index is below the adapter's item count; any other result than a
     * WidgetCategoryFragment is ignored, and exceptions are printed instead of thrown.
     */
    private fun refreshCurrentFragment() {
        try {
            val viewPager = findCachedView(R.id.vpCategory) as ViewPager2? ?: return
            if (viewPager.currentItem >= adapter.itemCount) return
            (adapter.createFragment((findCachedView(R.id.vpCategory) as ViewPager2).currentItem) as? WidgetCategoryFragment)?.onVisibleChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs a tracking event, then opens the widget guide.
     */
    private fun onGuideClick(it: View) {
        EventTracker.track(
            StringCipher.decode(""), EventTracker.copy(
                xyn = StringCipher.decode(""),
                yin = StringCipher.decode(""),
                xwe = StringCipher.decode(""),
                xay = StringCipher.decode("")
            )
        )
        WidgetGuideHelper.showGuide(requireContext())
    }

    /**
     * Logs a tracking event, then opens the activity listing the user's widgets.
     */
    private fun onMyWidgetClick(it: View) {
        EventTracker.track(
            StringCipher.decode(""), EventTracker.copy(
                xyn = StringCipher.decode(""),
                yin = StringCipher.decode(""),
                xwe = StringCipher.decode(""),
                xay = StringCipher.decode("")
            )
        )
        MyAppWidgetAct.startActivity(requireContext())
    }

    private fun handleSaveSuccess(event: WidgetSaveEvent) {
        // Returns before tracking or showing anything once the dialog's flag reports it has been
        // shown.
        if (SaveWidgetSuccessAndGuideDialog.flagAccessor.hasShown()) return
        EventTracker.track(
            StringCipher.decode(""), EventTracker.copy(
                xyn = StringCipher.decode(""),
                yin = StringCipher.decode(""),
                xwe = StringCipher.decode(""),
                xay = StringCipher.decode(""),
                tuijianname = event.getWidgetName(),
                widgetSource = event.getWidgetSource()
            )
        )
        // The event is handed to the dialog, whose tracking call above also records its widget
        // name and source.
        DialogHelper.Builder(requireContext()).asCustom(
            SaveWidgetSuccessAndGuideDialog(requireContext(), event)
        ).show()
    }

    /**
     * Jumps without animation and records the position so the scroll callback does not count it as
     * a new page.
     */
    private fun selectPage(position: Int) {
        (findCachedView(R.id.vpCategory) as ViewPager2).setCurrentItem(position, false)
        currentPage = position
    }

    private fun configureTab(titlesOfTabs: List<String>, tab: TabLayout.Tab, position: Int) {
        // A position beyond the title list leaves the tab without a custom view.
        if (position < titlesOfTabs.size) {
            tab.customView = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)?.apply {
                findViewById<TextView>(R.id.tvTabItem)?.text = titlesOfTabs[position]
                // The tab's position is stored as the inflated view's tag.
                tag = position
                // The first tab is styled as selected here with the same black text and visible
                // image that onTabSelected applies.
                if (position == 0) {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
        }
    }
}
