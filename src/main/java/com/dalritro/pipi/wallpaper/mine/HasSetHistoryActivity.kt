/*
 * Hosts three pages in a ViewPager2 with a tab bar: two HasSetWallpaperFragment pages with list
 * types 0 and 1, and one gravity wallpaper page. initData builds the fragments, the pager adapter
 * and the tab views, while initBackTitle adds a listener that recolors a tab's label and shows or
 * hides its underline as selection changes. The starting tab comes from an intent extra read in
 * initViews and is applied after the pager has been posted.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringCipher

class HasSetHistoryActivity : BaseActivity() {

    var pagerAdapter: ViewPagerFragmentAdapter? = null
    /**
     * Index of the page to open first, read from the intent with a default of 0.
     */
    var currentTab = 0
    /**
     * One title per fragment, in the same order as the fragments list.
     */
    var titles = listOf<String>(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("") )
    private var fragments: java.util.ArrayList<Fragment> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_has_set_history

    override fun initViews() {
        super.initViews()
        currentTab = intent.getIntExtra(StringCipher.decrypt(""), 0)
    }

    override fun initBackTitle() {
        super.initBackTitle()
        // Only tabs with a custom view are restyled: a selected tab gets its highlight color and
        // visible underline, and an unselected one gets the other color and a hidden underline.
        findViewById<MinAbleTabLayout>(R.id.tbHasSet).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView ?: return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(StringCipher.decrypt(""))
                )
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(StringCipher.decrypt(""))
                )
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

        })
    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitle).text = StringCipher.decrypt("")

        fragments.add(HasSetWallpaperFragment().withListType(0))
        fragments.add(HasSetWallpaperFragment().withListType(1))
        fragments.add(HasSetGravityWallpaperFragment())

        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        findViewById<ViewPager2>(R.id.vpHasSet).adapter = pagerAdapter
        // A limit of 3 keeps all three pages alive once they have been created.
        findViewById<ViewPager2>(R.id.vpHasSet).offscreenPageLimit = 3
        //TabLayoutMediator进行联动
        TabLayoutMediator(
            findViewById<MinAbleTabLayout>(R.id.tbHasSet),
            findViewById<ViewPager2>(R.id.vpHasSet)
        ) { tab, position ->
            if (position < titles.size) {
                // A tab whose position has no title keeps the default tab view.
                val view =
                    LayoutInflater.from(this).inflate(R.layout.tab_has_set, null)
                view.findViewById<TextView>(R.id.tvTabItem).text = titles[position]
                view.setTag(position)

                // Tab 0 is styled as selected when it is built, matching the pager's first page
                // before any selection change occurs.
                if (position == 0) {
                    view?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                    view?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                tab.customView = view
            }
        }.attach()

        // Posting defers the jump until the pager is ready; passing false switches pages without a
        // scroll animation, and the selection listener then restyles both the old and the new tab.
        findViewById<ViewPager2>(R.id.vpHasSet).post {
            findViewById<ViewPager2>(R.id.vpHasSet).setCurrentItem(currentTab, false)
        }

    }

}
