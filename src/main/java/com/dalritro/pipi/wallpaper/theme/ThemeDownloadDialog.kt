/*
 * Shows a theme's downloadable items in a bottom popup with two tabs over a ViewPager2. onCreate
 * runs the steps in a fixed order. loadTabData fills the tab titles and page fragments and hands
 * the fragments to the adapter. setupViewPager then attaches that adapter and a TabLayoutMediator
 * whose callback styles each tab from those titles, and initListeners wires the close button and
 * the tab highlight switching. onShow records a tracking event carrying the theme id.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.ActivityMapper
import unnamed.DialogActions
import unnamed.EventTracker
import unnamed.StringCipher

/**
 * selPos is the index of the tab and page shown first, 0 by default.
 */
class ThemeDownloadDialog(var context: AppCompatActivity, var themeBean: ThemeBean, var selPos:Int = 0) : BaseBottomPopupView(context), DialogActions {


    /**
     * Assigned only in setupViewPager, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    /**
     * tabTitles and fragments are parallel by index: entry 0 is the icon page and entry 1 is the
     * widget page.
     */
    private val tabTitles: MutableList<String> = mutableListOf()
    private val fragments: MutableList<Fragment> = mutableListOf()
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    /**
     * 配置tab
     */
    private fun configureTab(tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        // Positions with no title get no custom view, and the selection listener's null checks
        // then leave those tabs untouched.
        if (position < tabTitles.size) {
            val view = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
            view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
            view.tag = position
            tab.customView = view
            // The selected look for selPos is set here because the selection listener is only
            // added later in initListeners, after setCurrentItem has already run.
            if(position == selPos){
                view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(StringCipher.decode(""))
                )
                view.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }


    private fun closeDialog(view:View) {
        dismiss()
    }


    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view -> closeDialog(view) }
        findViewById<TabLayout>(R.id.tbThemeDownloadDialog).addOnTabSelectedListener(object:TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                // Tabs without a custom view have nothing to restyle.
                if (tab.customView==null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                if (tab.customView==null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
            }
        })
    }

    override fun onDetach() {

    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(
                StringCipher.decode(""), StringCipher.decode(""), null,
                StringCipher.decode(""),
                null,
                themeBean.id.toString(), 0, ActivityMapper.from(context).info
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }

    override fun loadTabData() {
        // The first title is the app count followed by a suffix, so 5 apps gives "5" plus the
        // decoded suffix.
        tabTitles.add((themeBean.apps?.size ?: StringCipher.decode("")).toString() + StringCipher.decode(""))
        // Widgets and wps are summed, with a null list counting as 0, so 3 widgets and 2 wps give
        // "5".
        tabTitles.add(((themeBean.widgets?.size ?: 0) + (themeBean.wps?.size ?: 0)).toString() + StringCipher.decode(""))
        fragments.add(ThemeDownloadIconItemFragment().apply {
            setTheme(themeBean)
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            setBean(themeBean)
        })
        adapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).adapter = adapter
        // A limit of 3 is above the two pages, so both fragments stay created while the user
        // swipes.
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).offscreenPageLimit = 3
        mediator = TabLayoutMediator(
            findViewById(R.id.tbThemeDownloadDialog),
            findViewById<ViewPager2>(R.id.vpThemeDownloadDialog)
        ) { tab, position -> configureTab(tab, position) }
        mediator.attach()
        // With smoothScroll false the pager jumps straight to selPos without animating through
        // earlier pages.
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).setCurrentItem(selPos,false)
    }


    /**
     * Data must load before the pager is set up, because the mediator's tab callback indexes
     * tabTitles.
     */
    override fun onCreate() {
        super.onCreate()
        loadTabData()
        setupViewPager()
        initListeners()
        onDetach()
    }
}
