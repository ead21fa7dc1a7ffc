/*
 * Hosts a tabbed pager of creation-history pages: video, picture and, only for logged-out users, a
 * landing page. initViews builds the fragment list and the pager adapter. initData then attaches
 * the adapter to the ViewPager2 and links it to the TabLayout through a mediator that inflates a
 * custom view for each tab. initBackTitle wires the back button and a listener that changes each
 * tab's indicator and text color when the selection changes. pagerAdapter is lateinit, so
 * initViews must run before initData reads it.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringCipher.decrypt
import unnamed.UserSessionManager

class MakeHistoryListActivity: BaseActivity() {
    /**
     * The order of adds sets the page order, and so which title each page shows.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    private val tabTitles = mutableListOf(
        decrypt(""),
        decrypt(""),
        decrypt("")
    )

    lateinit var tabMediator: TabLayoutMediator
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    override fun getLayoutId(): Int  = R.layout.activity_wall_paper_list_mine

    override fun initData() {
        super.initData()
        // Titles are looked up by pager position, so after this removal the list must still have
        // at least as many entries as fragments, and logged-in users get only two fragments.
        if (UserSessionManager.isUserLoggedIn()) tabTitles.remove(decrypt(""))

        findViewById<ViewPager2>(R.id.vpMine).apply {
            adapter = pagerAdapter
            // Keeps up to two pages on each side of the current one, which with at most three
            // pages keeps all of them alive.
            offscreenPageLimit = 2
        }

        tabMediator = TabLayoutMediator(findViewById(R.id.tbMine), findViewById(R.id.vpMine)) { tab: TabLayout.Tab, position: Int ->
            //设置标题
            val view = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null).apply {
                findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tag = position
                // Tab 0 starts with the selected look so it matches the pager's first page before
                // any selection change reaches the listener.
                if (position == 0) {
                    findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(Color.parseColor(decrypt("")))
                }
            }
            tab.customView = view
        }
        tabMediator.attach()
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when {
                    tab.customView != null -> {
                        // The !! throws if a custom view has no tvSelectView, while the text color
                        // change below uses a safe call instead.
                        tab.customView?.findViewById<TextView>(R.id.tvSelectView)!!.visibility = View.VISIBLE
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(Color.parseColor(decrypt("")))
                    }
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                when {
                    tab.customView != null -> {
                        // Works like onTabSelected but uses INVISIBLE, so the hidden indicator
                        // still keeps its space in the tab.
                        tab.customView?.findViewById<TextView>(R.id.tvSelectView)!!.visibility = View.INVISIBLE
                        tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(Color.parseColor(decrypt("")))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initViews() {
        super.initViews()
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())

        if (!UserSessionManager.isUserLoggedIn()) fragments.add(MakeHistoryLandingFragment())
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

}
