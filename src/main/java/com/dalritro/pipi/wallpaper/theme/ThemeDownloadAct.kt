/*
 * Shows what a theme package contains, in two tabs: one for its icons and one for its widgets,
 * paged by a ViewPager2 under a TabLayout. The theme arrives as a serializable intent extra.
 * initViews reads it and builds the tab titles from it. initData installs the adapter and creates
 * the mediator, and initListeners adds both fragments and attaches the mediator. initData must run
 * before initListeners, because the lateinit mediator is only assigned there.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_theme_set.*
import unnamed.EventTracker
import unnamed.StringCipher

/**
 *  主题包包含的图标、组件集合
 */
class ThemeDownloadAct : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(StringCipher.decrypt(""), EventTracker.buildEvent(
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            tag = StringCipher.decrypt("")))
    }
    var themeBean: ThemeBean? = null
    private val fragments = mutableListOf<Fragment>()
    lateinit var mediator: TabLayoutMediator
    private val tabTitles = mutableListOf(StringCipher.decrypt(""), StringCipher.decrypt(""))
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }
    override fun initViews() {
        super.initViews()
        try {
            // If the extra is missing or of another type, the cast throws and the catch swallows
            // it. themeBean then stays null and tabTitles keeps its two initial entries, since
            // clear() is never reached.
            themeBean = intent.getSerializableExtra(ThemeDetailAct.launcher.extraKey()) as ThemeBean
            tabTitles.clear()
            // A tab title is a count followed by a suffix; for example, 12 apps gives "12" plus
            // the suffix. When apps is null, a fallback string takes the count's place.
            tabTitles.add(StringBuilder().append(themeBean?.apps?.size ?: StringCipher.decrypt("")).append(StringCipher.decrypt("")).toString())
            tabTitles.add(
                StringBuilder().append(themeBean?.widgets?.size ?: StringCipher.decrypt("")).append(
                                         StringCipher.decrypt("")).toString())
        } catch (e: Exception) {

        }
    }

    override fun initData() {
        super.initData()
        tvTitle.text = (themeBean?.themeTitle ?: StringCipher.decrypt(""))
        vpThemeSet.adapter = adapter
        // A limit of 3 with only two pages keeps both fragments alive while the user swipes.
        vpThemeSet.offscreenPageLimit = 3
        mediator = TabLayoutMediator(tbThemeSet, vpThemeSet) { tab, position ->
            if (position < tabTitles.size) {
                val tabView = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tabView.tag = position
                tab.customView = tabView
                // The first tab starts with the same highlighted look that onTabSelected applies.
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        imgClose.setOnClickListener {
            finish()
        }
        tbThemeSet.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                // This restores the unselected colour and hides the underline, undoing
                // onTabSelected.
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }
        })
    }

    override fun initListeners() {
        super.initListeners()
        // Both fragments receive the same themeBean, which may be null.
        fragments.add(ThemeDownloadIconItemFragment().apply {
            setTheme(this@ThemeDownloadAct.themeBean)
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            setBean(this@ThemeDownloadAct.themeBean)
        })
        adapter.setFragments(fragments)
        adapter.notifyDataSetChanged()
        // attach builds one tab per adapter page. It needs the adapter set in initData, and the
        // fragments added first.
        mediator.attach()
    }
}
