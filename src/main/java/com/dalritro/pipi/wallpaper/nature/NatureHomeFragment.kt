/*
 * Shows a row of category tabs above a swipeable pager with one NatureHomeItemFragment page per
 * category loaded for pageIndex. initData creates the presenter and adapter, initViews binds the
 * pager and builds a TabLayoutMediator that inflates a custom view for each tab, and initListeners
 * asks the presenter for categories, so the adapter and presenter must exist before those two run.
 * When showCategories receives the list, it refills categories, adds pages, refreshes the adapter,
 * rebuilds the tabs and jumps to the default page. Both the mediator and the tab listener added in
 * loadData restyle tabs through updateTabStyle.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.HomeFragmentView
import unnamed.OnPageSelectedListener

/**
 * 分类 Tab Fragment
 * 布局为 ViewPager2 + TabLayout + TabLayoutMediator
 */
class NatureHomeFragment : BaseFragment(), HomeFragmentView, OnPageSelectedListener {
    
    /**
     * Built with this fragment as its view, so results come back through showCategories.
     */
    lateinit var presenter: HomePresenter
    /**
     * The mediator callback reads titles from this list by position, so it must be filled before
     * tabMediator.attach runs.
     */
    private val categories = ArrayList<CategoryBean>()
    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator
    /**
     * The same list is given to the adapter in initData and again in showCategories, and new pages
     * are appended to it.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Set through withPageIndex, then passed to loadCategoryGroups and to each child page.
     */
    var pageIndex: Int = 0
    /**
     * Holds the position last reported by onTabSelected.
     */
    var selectedTabPosition = 0

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun withPageIndex(pageIndex: Int): NatureHomeFragment {
        this.pageIndex = pageIndex
        return this
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_nature
    
    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }
    
    override fun initListeners() {
        super.initListeners()
        // 请求分类数据
        presenter.loadCategoryGroups(pageIndex)
    }

    override fun initViews() {
        super.initViews()
        // The !! calls throw if this runs before the fragment's view exists; a limit of 2 keeps
        // two pages on each side of the current one alive.
        with(getView()!!.findViewById<ViewPager2>(R.id.vpHome)!!) {
            setAdapter(this@NatureHomeFragment.adapter)
            setOffscreenPageLimit(2)
        }
        // The callback runs once per tab on attach; out-of-range positions or a missing context
        // leave the tab without a custom view, which updateTabStyle and the listener then skip.
        tabMediator = TabLayoutMediator(getView()?.findViewById<TabLayout>(R.id.tbHome)!!, getView()?.findViewById<ViewPager2>(R.id.vpHome)!!) { tab: TabLayout.Tab, position: Int ->
            if (position >= categories.size || context == null) return@TabLayoutMediator
            // 使用统一的自定义布局（layout_homt_tab_item_nature）展示每个 Tab 的初始样式
            tab.customView =
                LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null).apply {
                    findViewById<TextView>(R.id.tvTab).text = categories[position].name
                    tag = position
                }
            // 初始化样式（首个自动高亮）
            updateTabStyle(tab, position == 0)
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
    }

    private fun isFirstPage() = pageIndex == 0

    override fun showCategories(categoryList: ArrayList<CategoryBean>) {
        // For example, if only the second of three categories has defaultShow, index is 1; if none
        // has it, -1 becomes 0.
        var index = categoryList.indexOfFirst { it.defaultShow }
        if(index < 0) index = 0
        categories.clear()
        categories.addAll(categoryList)
        // Detaching before the adapter changes and attaching afterwards makes the mediator rebuild
        // every tab from the new categories.
        tabMediator.detach()
        categoryList.indices.forEach {
            fragments += NatureHomeItemFragment()
                .withCategoryBean(categoryList[it])
                .withTabPosition(pageIndex)
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
        // Posting delays the jump until the pager has handled the data change; false moves there
        // without animation.
        getView()?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            // 通过ViewPager2滑动到指定页面
            getView()?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(index, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun loadData() {
        super.loadData()
        // Tab 选择事件监听，实时更新 UI 样式
        getView()?.findViewById<MinAbleTabLayout>(R.id.tbHome)?.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs whose custom view was never inflated are left unstyled.
                    tab.customView ?: return
                    updateTabStyle(tab, true)
                    selectedTabPosition = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView ?: return
                    updateTabStyle(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
        )
    }

    /**
     * Selected tabs show the vSelected indicator with bold 16sp text; unselected ones hide it with
     * GONE and use normal 14sp text.
     */
    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        tab.customView ?: return
        tab.customView!!.findViewById<BLView>(R.id.vSelected).visibility = if (selected) View.VISIBLE else View.GONE
        tab.customView!!.findViewById<TextView>(R.id.tvTab).apply {
            textSize = if (selected) 16f else 14f
            typeface = Typeface.defaultFromStyle(if(selected)Typeface.BOLD else Typeface.NORMAL)
        }
    }

    override fun onPageSelected(page: Int) {
    }
}
