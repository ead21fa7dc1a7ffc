/*
 * Tabbed screen that binds a MinAbleTabLayout to a ViewPager2 through a TabLayoutMediator, with
 * one tab and one fragment per CategoryBean. initData must run before updateCategories, because
 * attaching the mediator needs the pager's adapter in place. updateCategories replaces the
 * categories, rebuilds the fragments, re-attaches the mediator, jumps to the default page and
 * hides the no-network view; showNoNet shows that view again. initBackTitle links the more-options
 * popup, the tab strip and selectedTabIndex, so a choice made in either one selects the tab and
 * restyles it.
 */
package com.dalritro.pipi.wallpaper.base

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
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

abstract class BaseTabActivity : BaseActivity() {

    /**
     * This class's own cache; both cache methods are overridden to use it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    var fragments = mutableListOf<Fragment>()

    val adapter by lazy {
        ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    abstract fun createFragment(categoryBean: CategoryBean): BaseFragment

    abstract fun createSelectedFragment(categoryBean: CategoryBean): BaseFragment

    /**
     * Read by the mediator's tab callback, so it must hold the new list before the mediator
     * attaches.
     */
    var categories = arrayListOf<CategoryBean>()

    /**
     * Set by the tab listener and used to mark the current entry when the popup opens.
     */
    var selectedTabIndex = 0

    /**
     * Lazy, so the two views are looked up only on first use. Each tab inside the categories range
     * gets an inflated view with the category name and its position as tag; any other tab keeps
     * the default look.
     */
    val mediator by lazy {
        TabLayoutMediator(
            findCachedView(R.id.baseTabOptions) as MinAbleTabLayout,
            findCachedView(R.id.baseTabViewPager) as ViewPager2,
        ) { tab, pos ->
            if (pos < categories.size) {
                val view = LayoutInflater.from(this@BaseTabActivity)
                    .inflate(R.layout.layout_homt_tab_item, null)
                val categoryBean = categories[pos]
                val name = categoryBean.name
                (
                    view.findViewById<TextView>(R.id.tvTabItem)
                    ).text = name
                view.tag = pos
                tab.customView = view
            }
        }
    }

    override fun initData() {
        super.initData()
        (findCachedView(R.id.baseTabViewPager) as ViewPager2).also {
            it.adapter = adapter
            it.offscreenPageLimit = 2
        }
    }

    fun updateCategories(newCategories: ArrayList<CategoryBean>) {
        // Picks the first category with defaultShow, or 0 if there is none; flags false, true,
        // true give page 1.
        var pos = 0
        for (i in newCategories.indices) {
            if (newCategories[i].defaultShow) {
                pos = i
                break
            }
        }
        categories.clear()
        categories.addAll(newCategories)

        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setTabs(categories)

        // Detaching first lets attach rebuild every tab from the new categories.
        mediator.detach()
        fragments.clear()
        for (i in categories.indices) {
            if (i == pos) {
                fragments.add(createSelectedFragment(categories[i]))
            } else {
                fragments.add(createFragment(categories[i]))
            }
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()

        (findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.post {
            selectPagerItem(pos)
        }
        findCachedView(R.id.baseTabNoNetRoot)!!.visibility = View.GONE

    }

    override fun initBackTitle() {
        super.initBackTitle()

        (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).also {
            it.setOnClickListener {
                (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout)
                    .selectPosition(selectedTabIndex)
                    .visibility = View.VISIBLE
            }
        }

        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.also {
            // The popup hands back a position, which selects that tab in the strip so the listener
            // below restyles it.
            it.setSelectListener {
                (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).selectTab(
                    (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).getTabAt(it)
                )
            }
        }

        (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view, those past the categories, are left as they are.
                if (tab.customView == null) return
                tab.customView?.findViewById<ImageView>(R.id.imgTabItem)!!.visibility = View.VISIBLE

                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    ContextCompat.getColor(
                        this@BaseTabActivity,
                        R.color.text_color_sel_home_tab
                    )
                )

                selectedTabIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<ImageView>(R.id.imgTabItem)!!.visibility = View.INVISIBLE

                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    ContextCompat.getColor(
                        this@BaseTabActivity,
                        R.color.text_color_no_sel_home_tab
                    )
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

        })

        // Tapping the no-network view calls initListeners again; the view stays shown until
        // updateCategories hides it.
        findCachedView(R.id.baseTabNoNetRoot)!!.setOnClickListener {
            initListeners()
        }

    }

    /**
     * 选择指定的页面
     */
    private fun selectPagerItem(pos: Int) {
        findCachedView(R.id.baseTabViewPager)?.let {
            (it as ViewPager2).setCurrentItem(pos, false)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View?>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    fun showNoNet() {
        findCachedView(R.id.baseTabNoNetRoot)!!.visibility = View.VISIBLE
    }

}
