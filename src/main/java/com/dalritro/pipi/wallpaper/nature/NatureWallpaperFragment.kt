/*
 * Shows two NatureHomeFragment pages in a ViewPager2 linked to a TabLayout with custom tab views.
 * initViews attaches the lazily built pager adapter, turns off swiping and lets TabLayoutMediator
 * call configureTab for each tab. initData adds a listener that shows the selected tab's icon and
 * hides it on the others. Views are looked up through a map cache, and onDestroyView clears that
 * cache.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringCipher

class NatureWallpaperFragment : BaseFragment() {
    companion object {
        /**
         * A companion function may call the enclosing class's private method, so this just
         * forwards to setTabSelectedState.
         */
        private fun setTabSelected(tabParent: NatureWallpaperFragment, tab: TabLayout.Tab, isSelected: Boolean) {
            tabParent.setTabSelectedState(tab, isSelected)
        }

        private fun configureTab(tabParent: NatureWallpaperFragment, tab: TabLayout.Tab, index: Int) {
            // Index 0 takes the first title and every other index takes the second.
            val tabTitle = if (index == 0) {
                StringCipher.decrypt("")
            } else {
                StringCipher.decrypt("")
            }
            val inflater = LayoutInflater.from(tabParent.context)
            val customView = inflater.inflate(R.layout.layout_wallpaper_tab_item_nature, null)
            customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
            customView.tag = index
            tab.customView = customView
            // Tab 0 starts with its icon visible to match the pager's first page. All other tabs
            // start with the icon hidden.
            if (index == 0) {
                tabParent.setTabSelectedState(tab, true)
            } else {
                tabParent.setTabSelectedState(tab, false)
            }
        }
    }

    /**
     * lazy builds the adapter once, on first use in initViews. Pages 0 and 1 are
     * NatureHomeFragment instances set up with withPageIndex.
     */
    private val adapter by lazy {
        ViewPagerFragmentAdapter(this).apply {
            addFragment(NatureHomeFragment().withPageIndex(0))
            addFragment(NatureHomeFragment().withPageIndex(1))
        }
    }


    private fun setTabSelectedState(tab: TabLayout.Tab, isSelected: Boolean) {
        // A tab without a custom view is left unchanged.
        val customView = tab.customView ?: return
        val tabIcon = customView.findViewById<ImageView>(R.id.vTabItem)
        // INVISIBLE keeps the icon's space, so the tab's layout does not shift when the selection
        // changes.
        tabIcon.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }

    override fun initViews() {
        super.initViews()
        // With swiping disabled, the pages change only through tab selection.
        findCachedView(R.id.vpHome)?.apply {
            (this as ViewPager2).adapter = this@NatureWallpaperFragment.adapter
            (this as ViewPager2).isUserInputEnabled = false
        }
        // These casts throw if a view is missing, unlike the null-tolerant apply above.
        val tabLayout = findCachedView(R.id.tbHome) as TabLayout
        val viewPager = findCachedView(R.id.vpHome) as ViewPager2
        // attach must come after the pager has its adapter, because TabLayoutMediator rejects a
        // ViewPager2 without one.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(this, tab, position)
        }.attach()
    }

    override fun initData() {
        super.initData()
        val tabHome = findCachedView(R.id.tbHome) as TabLayout
        tabHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    setTabSelected(this@NatureWallpaperFragment, it, true)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    setTabSelected(this@NatureWallpaperFragment, it, false)
                }
            }

            // Reselecting the current tab changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops lookups from returning views of the destroyed hierarchy when
        // the view is created again.
        clearViewCache()
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_nature

    override fun clearViewCache() = viewCache.clear()

    /**
     * The first lookup searches the fragment's view and stores the hit. A null result, whether
     * from a missing id or no view at all, is not cached, so later calls search again.
     */
    override fun findCachedView(key: Int): View? {
        return viewCache[key] ?: run {
            view?.findViewById<View>(key)?.also {
                viewCache[key] = it
            }
        }
    }
}
