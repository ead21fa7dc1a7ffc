/*
 * Shows one theme's wallpapers, icons and widgets as three tabbed pages. initViews reads the theme
 * from a serializable intent extra and rebuilds the tab titles from its list sizes. initView binds
 * the ViewPager2 adapter and builds the TabLayoutMediator, which initListeners needs: it fills the
 * adapter with three fragments sharing that theme and only then attaches the mediator. Each tab
 * gets an inflated custom view whose label colour and underline the selection listener switches. A
 * result for request code 100 posts a RefreshEvent, and each start sends a tracking event.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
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

import org.greenrobot.eventbus.EventBus

import unnamed.EventTracker
import unnamed.RefreshEvent
import unnamed.StringCipher

class ThemeSetAct : BaseActivity() {
    var themeBean: ThemeBean? = null
    /**
     * Views found by id, kept so repeat lookups skip findViewById; emptied by clearViewCache.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private val fragments = mutableListOf<Fragment>()
    /**
     * Default titles, kept only if initViews fails before clearing them.
     */
    private val tabTitles = mutableListOf(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""))
    
    // adapter懒加载
    private val adapterLazy by lazy { ViewPagerFragmentAdapter(this) }

    val pagerAdapter: ViewPagerFragmentAdapter  get() = adapterLazy


    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    override fun initViews() {
        super.initViews()
        try {
            // A missing extra or a non-ThemeBean value makes the cast throw before the titles are
            // cleared, so the catch leaves themeBean null and the default titles in place.
            val themeBeanObj = intent.getSerializableExtra(ThemeDetailAct.beanExtraKey)
            themeBean = themeBeanObj as ThemeBean
            tabTitles.clear()
            // Each title is a count followed by a suffix, e.g. a theme with 12 wallpapers gets
            // "12" then the suffix; a null list uses a fixed text instead of the count.
            tabTitles.add("${themeBean?.wps?.size?: StringCipher.decrypt("")}${StringCipher.decrypt("")}")
            tabTitles.add("${themeBean?.apps?.size?: StringCipher.decrypt("")}${StringCipher.decrypt("")}")
            tabTitles.add("${themeBean?.widgets?.size?: StringCipher.decrypt("")}${StringCipher.decrypt("")}")
        }catch(e: Exception) {
        }

    }
    override fun clearViewCache() {
        viewCache.clear()
    }
    override fun isSwipeEnabled(): Boolean {
        return false
    }
    /**
     * Cache hits return at once; an id with no view returns null without caching, so the next call
     * searches again.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view == null) {
                return null
            }
            viewCache[viewId] = view
        }
        return view
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun initView() {
        super.initView()
        (findCachedView(R.id.tvTitle) as TextView).text = themeBean?.themeTitle ?: StringCipher.decrypt("")
        (findCachedView(R.id.vpThemeSet) as ViewPager2).adapter = pagerAdapter
        (findCachedView(R.id.vpThemeSet) as ViewPager2).offscreenPageLimit = 3
        // The configure callback runs for each tab only once attach is called in initListeners.
        tabLayoutMediator = TabLayoutMediator(
            findCachedView(R.id.tbThemeSet) as TabLayout,
            findCachedView(R.id.vpThemeSet) as ViewPager2
        ) { tab, position -> configureTab(tab, position) }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener { onCloseClick(it) }
        (findCachedView(R.id.tbThemeSet) as TabLayout).addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs built without a custom view keep their default look.
                if(tab.customView==null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.setVisibility(View.VISIBLE)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if(tab.customView==null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.setVisibility(View.GONE)
            }
        })
    }

    override fun initListeners() {
        super.initListeners()
        // Fragment order must match the title order: wallpapers, icons, widgets.
        fragments.add(ThemeSetImgWallpaperItemFragment().apply {
            theme = themeBean
        })
        fragments.add(ThemeSetIconItemFragment().apply {
            theme = themeBean
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            theme = themeBean
        })
        // Fragments are set and the adapter notified before attach, so the mediator creates one
        // tab per page.
        pagerAdapter.setFragments(fragments)
        pagerAdapter.notifyDataSetChanged()
        tabLayoutMediator.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the title list get no custom view, which the selection listener then
        // skips.
        if (position < tabTitles.size) {
            val customView = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
            customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
            customView.setTag(position)
            tab.customView = customView
            // Styles the first tab as selected when it is built, so it starts highlighted.
            if(position==0) {
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                customView.findViewById<View>(R.id.vLine)?.setVisibility(View.VISIBLE)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 triggers a refresh broadcast; other results are ignored.
        if(requestCode==100) {
            EventBus.getDefault().post(RefreshEvent())
        }
    }
    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen logs the event again.
        EventTracker.trackEvent(StringCipher.decrypt(""), EventTracker.createEventData(
            pageName = StringCipher.decrypt(""),
            moduleName = StringCipher.decrypt(""),
            actionName = StringCipher.decrypt(""),
        ))
    }
}
