/*
 * Shows a bottom popup with a theme's icon settings in a tab strip linked to a ViewPager. On
 * creation, initViews first fills the tab titles and fragment list, then wires the adapter and
 * TabLayoutMediator, and only then binds the listeners. Each time the popup is shown, onRefresh
 * runs again with selPos. Selection is shown by the text colour and underline of each tab's custom
 * view.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import kotlinx.android.synthetic.main.dialog_theme_set_icon_widget.view.*
import unnamed.DialogActions
import unnamed.StringCipher

/**
 * 主题设置Dialog
 */
class AssortedThemeSetIconAndWidgetDialog(context: AppCompatActivity, themeBean: ThemeBean, selPos: Int = 0) :
    BaseBottomPopupView(context), DialogActions {

    var themeBean: ThemeBean = themeBean
    /**
     * Index shared by tabTitles and fragments; setupViewPager highlights this tab and scrolls to
     * it.
     */
    var selPos: Int = selPos
    /**
     * Assigned only in setupViewPager; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator
    /**
     * Paired with tabTitles by index: entry i of each belongs to page i.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val tabTitles = mutableListOf<String>()
    /**
     * Created on first access, which happens in populateTabs.
     */
    val adapter by lazy { ViewPagerFragmentAdapter(context) }

    override fun bindListeners() {
        imgClose.setOnClickListener { dismissPopup() }
        tbThemeSetIconAndWidgetDialog.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                onPositionChanged(position)
                // Only tabs that the mediator gave a custom view are restyled.
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            StringCipher.decode("")
                        )
                    )
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            StringCipher.decode("")
                        )
                    )
                    // GONE rather than INVISIBLE, so the hidden underline takes no space.
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    override fun onShow() {
        super.onShow()
        onRefresh()
    }

    /**
     * populateTabs must run before setupViewPager, because the mediator reads tabTitles and the
     * adapter needs its fragments.
     */
    override fun initViews() {
        super.initViews()
        populateTabs()
        setupViewPager()
        bindListeners()
        onAttachedContent()
    }

    override fun onRefresh() {
        super.onRefresh()
        onPositionChanged(selPos)
    }

    override fun onAttachedContent() {

    }

    override fun populateTabs() {
        // The title is the app count followed by a suffix, e.g. 12 apps gives "12" plus the
        // suffix; if apps is null, a fallback string replaces the count.
        tabTitles.add("${themeBean.apps?.size ?: StringCipher.decode("")}${StringCipher.decode("")}")
        fragments.add(AssortedThemeSetIconItemFragment().apply {
            setTheme(themeBean)
        })
        adapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        vpThemeSetIconAndWidgetDialog.adapter = adapter
        // Keeps one page on each side of the current page alive.
        vpThemeSetIconAndWidgetDialog.offscreenPageLimit = 1
        mediator = TabLayoutMediator(
            tbThemeSetIconAndWidgetDialog,
            vpThemeSetIconAndWidgetDialog
        ) { tab, position ->
            if (position < tabTitles.size) {
                val tabView =
                    LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                // Tags the view with its page index.
                tabView.tag = position
                tab.customView = tabView
                // 如果是选中的，则设置选中的样式
                if (position == selPos) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            StringCipher.decode("")
                        )
                    )
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        // Attaching runs the lambda above for each adapter page, so the adapter must be set first.
        mediator.attach()
        // Passing false jumps straight to the page without a smooth-scroll animation.
        vpThemeSetIconAndWidgetDialog.setCurrentItem(selPos, false)
    }

    private fun onPositionChanged(position: Int) {

    }

    /**
     * The base popup inflates this layout; the synthetic view references above resolve against it.
     */
    override fun getImplLayoutId() = R.layout.dialog_theme_set_icon_widget


}
