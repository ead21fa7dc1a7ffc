/*
 * Drives the theme background picker. Two ThemeBgItemFragment pages, with page types 0 and 1, sit
 * in a ViewPager2 that is linked to a TabLayout, and swiping between them is turned off. The
 * constructor calls execute() from BaseViewDelegate at once. Each page clears the other page's
 * selection and then passes the chosen ThemeWallpaperBean to the shared callback. Tab headers are
 * custom views, and the tab listener swaps their background and text colour on selection.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean

import unnamed.Callback2
import unnamed.StringCipher
import unnamed.BaseViewDelegate

class ThemeBgView(
    var activity: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean,
    var callback: Callback2<ThemeWallpaperBean>
) : BaseViewDelegate() {

    /**
     * Titles are indexed by tab position, and bindTabView skips any position at or past this
     * list's size.
     */
    var tabTitles: List<String> = listOf(StringCipher.decrypt(""), StringCipher.decrypt(""))
    var pagerAdapter = ViewPagerFragmentAdapter(activity)
    /**
     * Backing list given to the adapter. Each loadData call appends both pages to it.
     */
    private val fragments by lazy {
        ArrayList<Fragment>()
    }


    /**
     * Kept so each page's listener can reach the other page. Both stay null until the create
     * methods first run.
     */
    var firstFragment: ThemeBgItemFragment? = null
    var secondFragment: ThemeBgItemFragment? = null

    init {
        execute()
    }

    // Creates the first page on first use; selecting in it clears the second page.
    private fun createFirstFragment(): Fragment {
        // Built once. Later calls return the same instance, so the reference the second page's
        // listener uses stays the live page.
        if (firstFragment == null) {
            firstFragment = ThemeBgItemFragment().apply {
                setPageType(0)
                setThemeBean(this@ThemeBgView.themeBean)
                setOnSelectListener(object : Callback2<ThemeWallpaperBean> {
                    override fun call(bean: ThemeWallpaperBean) {
                        // Clearing first means a pick in page 0 removes page 1's mark before the
                        // outer callback receives the bean.
                        secondFragment?.clearSelection()
                        callback.call(bean)
                    }
                })
            }
        }
        // The !! cannot fail because the field was set just above whenever it was null.
        return firstFragment!!
    }

    // Creates the second page on first use; selecting in it clears the first page.
    private fun createSecondFragment(): Fragment {
        if (secondFragment == null) {
            secondFragment = ThemeBgItemFragment().apply {
                setPageType(1)
                setThemeBean(this@ThemeBgView.themeBean)
                setOnSelectListener(object : Callback2<ThemeWallpaperBean> {
                    override fun call(bean: ThemeWallpaperBean) {
                        firstFragment?.clearSelection()
                        callback.call(bean)
                    }
                })
            }
        }
        return secondFragment!!
    }

    override fun loadData() {
        fragments.add(createFirstFragment())
        fragments.add(createSecondFragment())
        // The order of the adds fixes page order: index 0 holds page type 0 and index 1 holds page
        // type 1, matching tab titles 0 and 1.
        pagerAdapter.setFragments(fragments)
    }

    override fun release() {

    }

    override fun initViews() {
        rootView.findViewById<ViewPager2>(R.id.viewPager).apply {
            adapter = pagerAdapter
            // With swiping off, the pages change only through the linked tabs.
            isUserInputEnabled = false
        }
        // 关联 TabLayout
        TabLayoutMediator(rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout), rootView.findViewById<ViewPager2>(R.id.viewPager)) { tab, position ->
            bindTabView(this,tab,position)
        }.attach()
    }

    private fun bindTabView(tabTheme: ThemeBgView, tab: TabLayout.Tab, position: Int) {
        if (position<tabTheme.tabTitles.size&& tabTheme.activity != null){
            // The header is inflated with no parent, so the tab supplies its layout parameters.
            var view = LayoutInflater.from(tabTheme.activity).inflate(R.layout.tab_theme_bg, null);
            view.findViewById<TextView>(R.id.tvTabItem).text = tabTheme.tabTitles[position]
            view.tag = position
            // Only the first tab gets the selected look when it is bound, the same look that
            // onTabSelected applies later.
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            }
            tab.customView = view;
        }
    }

    override fun addListeners() {
        rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom header, such as positions past the titles list, are left
                // unstyled.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                // Unselecting returns the header to a transparent background and the alternate
                // text colour.
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_transparent)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

}
