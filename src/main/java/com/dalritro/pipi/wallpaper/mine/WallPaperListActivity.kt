/*
 * Shows two pages of wallpaper lists for one list type, switched by tabs with custom-styled
 * headers. initViews reads the list type from the launching intent and builds two
 * WallpaperList4MineFragment pages and their adapter. initData sets the title, puts the adapter on
 * the pager and attaches a TabLayoutMediator that calls configureTab for each page. initData reads
 * the lateinit viewPagerAdapter, so initViews must run first or Kotlin throws
 * UninitializedPropertyAccessException. The listener from initBackTitle restyles tab headers as
 * the selection changes.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import unnamed.StringCipher

class WallPaperListActivity : BaseActivity() {
    /**
     * Holds the intent extra, or an empty string when the extra is absent. It is the keyword for
     * both pages and the key for resolveTitle.
     */
    var listType = ""
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Indexed by tab position in configureTab, so it needs one entry per fragment. Adding a page
     * without adding a title here throws ArrayIndexOutOfBoundsException.
     */
    private val tabTitles = arrayOf(
        StringCipher.decrypt(""),
        StringCipher.decrypt(""),
    )
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list_mine

    override fun initBackTitle() {
        super.initBackTitle()
        imgBack.setOnClickListener { onBackPressed() }
        // Restyles only tabs that have the custom view from configureTab. Selecting a tab shows
        // tvSelectView and makes tvTabItem bold. Unselecting uses INVISIBLE rather than GONE, so
        // the indicator keeps its space in the layout.
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                //如果这个Tab没有自定义布局，则直接返回
                if (tab.customView == null) return
                val tabView = tab.customView
                if (tabView != null) {
                    tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val color = Color.parseColor(StringCipher.decrypt(""))
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                val tabView = tab.customView
                if (tabView != null) {
                    tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    // Color.parseColor throws IllegalArgumentException if the decrypted text is
                    // not a valid color string.
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            // Tapping the current tab again changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }

    override fun initData() {
        super.initData()
        tvTitle.text = resolveTitle(listType)
        vpMine.adapter = viewPagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        vpMine.offscreenPageLimit = 2
        // The mediator does nothing until attach() is called. Once attached, it asks configureTab
        // to build each page's tab header.
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine
        ) { tab: TabLayout.Tab, position: Int -> configureTab(tab, position) }.also { it.attach() }
    }

    /**
     * Position 0 gets the same selected look that onTabSelected applies. Other positions only get
     * their text color, and tvSelectView keeps whatever visibility the layout file gives it.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val tabList = LayoutInflater.from(this)
            .inflate(R.layout.layout_mine_tab_item, null)
        val title: String = tabTitles[position]
        tabList.findViewById<TextView>(R.id.tvTabItem).text = title
        tabList.tag = position
        val colorId: Int
        if (position == 0) {
            tabList.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            colorId = Color.parseColor(StringCipher.decrypt(""))
            tabList.findViewById<TextView>(R.id.tvTabItem).setTextColor(colorId)
            tabList.findViewById<TextView?>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            colorId = Color.parseColor(StringCipher.decrypt(""))
            tabList.findViewById<TextView>(R.id.tvTabItem).setTextColor(colorId)
        }
        tab.customView = tabList
    }

    override fun initViews() {
        super.initViews()
        listType = intent.getStringExtra(StringCipher.decrypt("")) ?: ""
        // Both pages use the same keyword and differ only in list type (0 and 1). Their order must
        // match tabTitles.
        fragments.add(WallpaperList4MineFragment().withKeyword(listType).withListType(0))
        fragments.add(WallpaperList4MineFragment().withKeyword(listType).withListType(1))
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Maps the list type to the title text, and falls back to the else value for any unmatched or
     * empty type.
     */
    private fun resolveTitle(title: String) = when (title) {
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        else -> StringCipher.decrypt("")
    }
}
