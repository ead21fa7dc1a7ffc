/*
 * A bottom popup lets the user browse a theme's icons and widgets in two tabs over a ViewPager2.
 * onCreate runs initData, then initViewPager, then initListeners. initData fills tabTitles and the
 * fragment list. initViewPager reads both to build custom tab views and jump to selPos. The
 * listener then restyles tabs and sends a tracking event on each later tab change, and onShow
 * tracks the starting tab.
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
import unnamed.DialogActions
import unnamed.EventTracker
import unnamed.StringCipher

class ThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0,
) : BaseBottomPopupView(context), DialogActions {
    /**
     * Gets its fragments from initData, which must run before the adapter is attached in
     * initViewPager.
     */
    val adapter by lazy { ViewPagerFragmentAdapter(context) }
    /**
     * This list and tabTitles share indexes: 0 is the icon page and 1 is the widget page.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    private var tabTitles = mutableListOf<String>()
    /**
     * Assigned only in initViewPager, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val pos = tab.position
                    // Tracking comes before the customView check, so it happens even for a tab
                    // that has no custom view.
                    trackTabSelected(pos)

                    tab.customView ?: return
                    tab.customView?.run {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                    }
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                // Reverses the selected styling by resetting the text color and hiding the
                // underline.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView ?: return
                    tab.customView?.run {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                    }
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
    }

    override fun onCreate() {
        super.onCreate()
        // The listener is added after setCurrentItem, so the starting tab is styled in the
        // mediator callback and tracked in onShow, not by onTabSelected.
        initData()
        initViewPager()
        initListeners()

        afterInit()
    }

    override fun getImplLayoutId() =
        R.layout.dialog_theme_set_icon_widget

    override fun onShow() {
        super.onShow()

        // For example, selPos 1 reports the second page name as soon as the dialog appears.
        trackTabSelected(selPos)
    }

    private fun trackTabSelected(pos: Int) {
        // Positions other than 0 and 1 give an empty page name, but the event is still sent.
        val pageName = when (pos) {
            0 -> StringCipher.decrypt("")
            1 -> StringCipher.decrypt("")
            else -> ""
        }
        EventTracker.run {
            track(
                StringCipher.decrypt(""),
                buildEvent(
                    StringCipher.decrypt(""),
                    pageName,
                    action = StringCipher.decrypt(""),
                    themeId = themeBean.id.toString()
                )
            )
        }
    }

    override fun afterInit() {
    }

    override fun initData() {
        // Each title is the item count followed by a suffix; a theme with 12 apps gives "12" plus
        // the suffix, and a null list uses the fallback text instead of the count.
        tabTitles.add(
            "${themeBean.apps?.size ?: StringCipher.decrypt("")}" + StringCipher.decrypt("")
        )
        tabTitles.add(
            "${themeBean.widgets?.size ?: StringCipher.decrypt("")}" + StringCipher.decrypt("")
        )

        // The theme is set before the fragment goes to the adapter, so the fragment can read it
        // when it is created.
        fragments.add(ThemeSetIconItemFragment().apply {
            theme = themeBean
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            theme = themeBean
        })

        adapter.setFragments(fragments)
    }

    override fun initViewPager() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 2

        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog),
            findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)
        )
        { tab, position ->
            if (position < tabTitles.size) {
                val rootView = LayoutInflater
                    .from(context).inflate(R.layout.tab_theme_download, null)
                rootView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                // The tag stores the tab position on the inflated view.
                rootView.tag = position
                tab.customView = rootView
                // Highlights the starting tab here, because onTabSelected is not yet registered
                // when it is selected.
                if (position == selPos) {
                    rootView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                    rootView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        // Passing false jumps straight to the page without a scroll animation.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)
            .setCurrentItem(selPos, false)
    }
}
