/*
 * Shows wallpaper categories as tabs over a pager, with one WallpaperList4CpFragment per category.
 * The presenter loads categories in initListeners, and onCategoriesLoaded hides the no-network
 * view, stores the list, hands it to the category pop-up, builds the fragments, refreshes the
 * adapter, re-attaches the tab mediator and opens the default category. Selecting a tab restyles
 * it and records currentTab. The pop-up selects tabs by index, and tapping the no-network view
 * requests the categories again.
 */
package com.dalritro.pipi.wallpaper.cp

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_cp_wallpaper.*
import unnamed.CategoryCallback
import unnamed.EventTracker
import unnamed.IndexChangeListener
import unnamed.StringCipher

/**
 * 情侣壁纸
 */
class CpWallpaperActivity : BaseActivity(), CategoryCallback {
    /**
     * Built on first access in initData and given the fragment list, which stays empty until
     * categories arrive.
     */
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }
    /**
     * Results come back to this activity through the CategoryCallback methods below.
     */
    val homePresenter: HomePresenter by lazy {
        HomePresenter()
            .withCategoryCallback(this)
    }
    private var fragments: MutableList<Fragment> = mutableListOf()
    private var categories: ArrayList<CategoryBean> = arrayListOf()
    /**
     * Each pager page gets a custom tab view showing its category name, tagged with its index.
     * Positions past the stored categories keep the default tab.
     */
    val mediator: TabLayoutMediator by lazy {
        TabLayoutMediator(tbHome, vpHome) { tab, i ->
            if (i < categories.size) {
                val root = LayoutInflater.from(this@CpWallpaperActivity)
                    .inflate(R.layout.layout_homt_tab_item, null)
                val s = categories[i].name
                root.findViewById<TextView>(R.id.tvTabItem).text = s
                root.tag = i
                tab.customView = root
            }
        }
    }

    /**
     * 当前选择的分类
     */
    var currentTab = 0

    override fun onStart() {
        super.onStart()
        // Sends a tracking event every time the activity starts.
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(
                StringCipher.decode(""),
                StringCipher.decode(""),
                action = StringCipher.decode("")
            )
        )
    }

    override fun initData() {
        super.initData()
        vpHome.adapter = adapter
        // Keeps up to two pages on each side of the current one alive.
        vpHome.offscreenPageLimit = 2
    }

    override fun initBackTitle() {
        super.initBackTitle()
        imgHomeMore.setOnClickListener {
            // Opens the pop-up with the current tab preselected.
            categoryPopLayout.selectPosition(
                currentTab
            ).visibility = View.VISIBLE
        }
        categoryPopLayout?.setSelectListener(object : IndexChangeListener {
            override fun onIndexChanged(position: Int) {
                // Selecting the tab fires onTabSelected below, and the mediator moves the pager to
                // match.
                tbHome.selectTab(tbHome.getTabAt(position))
            }
        })
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are skipped, so currentTab is not updated for them.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(this@CpWallpaperActivity, R.color.text_color_sel_home_tab))
                }
                currentTab = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<ImageView>(R.id.imgTabItem)
                        .visibility = View.INVISIBLE
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(this@CpWallpaperActivity, R.color.text_color_no_sel_home_tab))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        clNoNetRoot.setOnClickListener {
            // Acts as a retry by requesting the categories again.
            initListeners()
        }
    }

    override fun initListeners() {
        super.initListeners()
        // 加载分类
        homePresenter.loadCategories(0)
    }

    /**
     * Status changes are ignored here.
     */
    override fun onStatusChanged(status: Int) = Unit
    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        clNoNetRoot?.visibility = View.GONE
        // The first category with defaultShow wins, and index 0 is used if none has it. For
        // example, if defaultShow is set at indices 2 and 4, the pager starts at 2.
        var startPager = 0
        for (i in 0 until categories.size) {
            if (categories[i].defaultShow) {
                startPager = i
                break
            }
        }
        // Copied into the field because the mediator's tab callback reads this list.
        this.categories.clear()
        this.categories.addAll(categories)
        categoryPopLayout?.setTabs(this.categories)
        // Detached while the page count changes and attached after notifyDataSetChanged, so the
        // tabs are rebuilt for the new pages.
        mediator.detach()
        for (category in categories) {
            fragments.add(
                WallpaperList4CpFragment().withCategory(category)
            )
        }
        adapter.setFragments(fragments)
            .notifyDataSetChanged()
        mediator.attach()
        // Posted so it runs after the pager has taken the new pages. The false argument jumps
        // without a scroll animation.
        vpHome?.post {
            vpHome?.setCurrentItem(startPager, false)
        }
    }
    override fun initViews() {
        super.initViews()
    }
    override fun getLayoutId(): Int = R.layout.activity_cp_wallpaper

}
