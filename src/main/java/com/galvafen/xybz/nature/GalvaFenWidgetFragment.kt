/*
 * Shows widget categories as tabs over a ViewPager2, one page per category that has widget data.
 * The first call to the presenter in initListeners creates it, attaches this fragment as its view
 * and requests the list; the presenter's showWidgetList callback then builds the pages and tabs
 * and selects the default tab. Tab styling follows TabLayout selection. The current category's
 * page is refreshed when the fragment is shown again, or when the pager settles on a new page
 * while visible. The EventBus subscription lasts from onFirstVisible to onDestroy, and each save
 * event opens a success dialog.
 */
package com.galvafen.xybz.nature

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment

import kotlinx.android.synthetic.main.xiyou_fragment_widget.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DialogHelper
import unnamed.OnPageSelectedListener
import unnamed.StringCipher
import unnamed.WidgetCategoryView
import unnamed.WidgetGuideHelper
import unnamed.WidgetPresenter
import unnamed.WidgetSaveEvent

class GalvaFenWidgetFragment : BaseFragment(), WidgetCategoryView, OnPageSelectedListener {

    /**
     * Only onHiddenChanged changes this, so until the fragment has been hidden and shown once,
     * page switches do not trigger a refresh.
     */
    private var isFragmentVisible = false   // 当前Fragment是否显示中
    /**
     * Created on first access, which attaches this fragment as the presenter's view before any
     * request is made.
     */
    private val presenterLazy = lazy {
        WidgetPresenter().apply {
            attachView(this@GalvaFenWidgetFragment)
        }
    }

    private val adapterLazy = lazy {
        ViewPagerFragmentAdapter(this@GalvaFenWidgetFragment)
    }

    override fun getLayoutId(): Int {
        return R.layout.galvafen_fragment_widget
    }

    /**
     * Index of the last settled page, or -1 before selectPage runs; the idle-scroll callback
     * compares against it to detect a real page change.
     */
    private var currentPosition = -1

    private val pagerAdapter
        get() = adapterLazy.value

    private val presenter
        get() = presenterLazy.value

    /**
     * Matches the registration made in onFirstVisible.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            isFragmentVisible = false
        } else {
            isFragmentVisible = true
            // 切换回来时刷新当前分类的组件
            refreshCurrentCategory()
        }
    }

    /**
     * Delivered on the main thread because the handler builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetSaveEvent) {
        showSaveSuccessDialog(event)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        EventBus.getDefault().register(this)
    }

    override fun showWidgetList(dto: WidgetListDto) {
        val fragments = ArrayList<Fragment>()
        val titles = mutableListOf<String>()

        // Each category is paired with the first widget info entry that has the same categoryCode,
        // so titles and fragments stay in the same order and at the same indices.
        dto.widgetCategoryList?.forEach { category ->
            val widgetInfo = dto.widgetInfoList?.find { it.categoryCode == category.categoryCode }
            if (widgetInfo == null) {
                // 空数据，不需要展示的tab
                return@forEach
            }

            fragments.add(WidgetCategoryFragment().apply {
                categoryCode = category.categoryCode.orEmpty()
                pageSource = category.categoryName.orEmpty()
                updateAdapterData(widgetInfo.widgetList ?: arrayListOf())
            })
            titles.add(category.categoryName.orEmpty())
        }

        // If no category has data, the adapter and tabs are left as they were.
        if (fragments.isEmpty() || titles.isEmpty()) {
            return
        }

        pagerAdapter.setFragments(fragments).notifyDataSetChanged()

        // Gives each page a custom tab view holding its title; only position 0 starts with the
        // selected style.
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            if (position >= titles.size) return@TabLayoutMediator
            val tabView = LayoutInflater.from(context).inflate(R.layout.galvafen_layout_tab_item_nature, null)
            tabView?.tag = position
            val tvTab = tabView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTab)
            tvTab?.text = titles[position]
            tab.customView = tabView
            updateTabView(tab, position == 0)
        }.attach()

        // 默认选中的tab位置
        val selectIndex = dto.widgetCategoryList?.filter { category -> dto.widgetInfoList?.any { it.categoryCode == category.categoryCode } == true }
            ?.indexOfFirst { it.checkStatus == 1 } ?: -1
        // The filter repeats the one used to build the pages, so selectIndex matches a page index;
        // for categories A (no data), B, and C with checkStatus 1, the pages are [B, C] and
        // selectIndex is 1. It is -1 when no page has checkStatus 1 or the category list is null.
        vpCategory.post {
            selectPage(selectIndex)
        }
    }

    override fun initListeners() {
        super.initListeners()
        presenter.requestWidgetList()
    }

    override fun initData() {
        super.initData()
        vpCategory.adapter = pagerAdapter
        // Keeps two pages on each side of the current one attached.
        vpCategory.offscreenPageLimit = 2

        tvMyWidget.setOnClickListener {
            MyAppWidgetAct.startActivity(requireContext())
        }
        
        tvGuide.setOnClickListener {
            WidgetGuideHelper.showGuide(requireContext())
        }

        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null || tab.customView == null) return
                updateTabView(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null || tab.customView == null) return
                updateTabView(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        
        // Acts only once scrolling is idle, so a swipe produces one refresh rather than one per
        // scroll frame.
        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // 页面滑动完成
                    if (vpCategory.currentItem != currentPosition) {
                        // 页面切换
                        if (isFragmentVisible) {
                            // 页面切换了，如果当前Fragment显示的话，刷新当前分类
                            refreshCurrentCategory()
                        }
                        currentPosition = vpCategory.currentItem
                    }

                }
            }

        })
    }

    override fun onPageSelected(index: Int) {
    }

    /**
     * A selected tab gets a visible indicator, bold text and 16sp size; an unselected one gets
     * normal 14sp text and an INVISIBLE indicator, so the indicator's space stays reserved.
     */
    private fun updateTabView(tab: TabLayout.Tab, selected: Boolean) {
        val tabView = tab.customView ?: return

        val vSelected = tabView.findViewById<View>(R.id.view_selected)
        vSelected.visibility = if (selected) View.VISIBLE else View.INVISIBLE

        val tvTab = tabView.findViewById<TextView>(R.id.tvTab)
        tvTab.setTextColor(Color.parseColor(StringCipher.decrypt(if (selected) "" else "")))
        tvTab.typeface = Typeface.defaultFromStyle(if (selected) {
            Typeface.BOLD
        } else {
            Typeface.NORMAL
        })
        tvTab.textSize = if (selected) 16f else 14f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Jumps without animation and records the index, so the next idle callback does not count this
     * jump as a page switch.
     */
    private fun selectPage(index: Int) {
        vpCategory.setCurrentItem(index, false)
        currentPosition = index
    }

    /**
     * 刷新当前分类的组件数据
     */
    private fun refreshCurrentCategory() {
        try {
            // Skips the refresh when the pager view is gone or its current item is past the
            // adapter's item count.
            if (vpCategory == null || vpCategory.currentItem >= pagerAdapter.itemCount) return
            // Takes the fragment the adapter returns for the current index and calls
            // onVisibleChanged only on a WidgetCategoryFragment; any exception is printed and
            // swallowed.
            pagerAdapter.createFragment(vpCategory.currentItem).let {
                if (it !is WidgetCategoryFragment) return
                it.onVisibleChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示组件保存成功，并引导用户显示组件弹窗
     */
    private fun showSaveSuccessDialog(event: WidgetSaveEvent) {
        // While the dialog class reports its guide as visible, new save events add no second
        // dialog.
        if (SaveWidgetSuccessAndGuideDialog.isGuideVisible) {
            return
        }

        DialogHelper.Builder(requireContext()).asCustom(SaveWidgetSuccessAndGuideDialog(requireContext(), event)).show()
    }
}
