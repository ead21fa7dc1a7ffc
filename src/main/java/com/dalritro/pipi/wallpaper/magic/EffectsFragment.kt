/*
 * Hosts a two-page pager, MagicFragment then LandingWallpaperFragment, under a tab strip whose
 * tabs use a custom view with a title, an indicator image, and a text size and color that switch
 * on selection. onFirstVisible builds the fragment list and adapter, and initViews then reads that
 * lateinit adapter, so it depends on onFirstVisible having run first. The add button opens
 * MakeSelectorActivity, and tapping the no-network view calls initListeners.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.layout_fragment_effects.*
import unnamed.StringDecoder

class EffectsFragment : BaseFragment() {

    /**
     * Assigned in onFirstVisible; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var mediator: TabLayoutMediator
    /**
     * Set on each tab selection; stays 0 until then, matching the first tab that configureTab
     * styles as selected.
     */
    var selectedTabPosition: Int = 0


    override fun onFirstVisible() {
        super.onFirstVisible()
        // Add order fixes the page index: 0 is MagicFragment and 1 is LandingWallpaperFragment,
        // and tabTitles is indexed the same way.
        fragments.add(MagicFragment())
        fragments.add(LandingWallpaperFragment())
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initViews() {
        super.initViews()

        vpHome.setAdapter(adapter)

        // With only two pages, a limit of 2 keeps both pages alive, whichever one is shown.
        vpHome.setOffscreenPageLimit(2)
        // The mediator calls configureTab once per page position when it attaches, building each
        // tab's custom view.
        mediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            configureTab(tab, position)
        }
        mediator.attach()
    }

    override fun initData() {
        super.initData()
        imgAdd.setOnClickListener {
            openMakeSelector()
        }

        tbHome.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                // Tabs that configureTab skipped have no custom view and are left unstyled.
                if (tab.customView == null) return
                tab.customView?.let { it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE }
                // 24 for the selected tab and 18 for an unselected one, both in sp.
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_color_sel_home_tab
                        )
                    )
                selectedTabPosition = tab.position
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let { it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.textSize = 18f
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.text_color_no_sel_home_tab
                        )
                    )
            }

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) {

            }
        })
        clNoNetRoot.setOnClickListener {
            initListeners()
        }
    }


    private fun openMakeSelector() {
        startActivity(Intent(requireContext(), MakeSelectorActivity::class.java))
    }


    private fun configureTab(tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        // With two titles, position 2 or more returns here, as does a detached fragment, and the
        // tab keeps its default look with no custom view.
        if (position >= tabTitles.size || context == null) {
            return
        }
        val customView = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, null)
        val title = tabTitles[position]
        customView.findViewById<TextView>(R.id.tvTabItem).text = title
        // The view is tagged with its page position.
        customView.tag = position

        tab.customView = customView
        // 默认选中第一个
        if (position == 0) {
            // Uses the same values as onTabSelected, so the first tab looks selected without any
            // selection event.
            customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            customView.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
            customView.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_color_sel_home_tab
                    )
                )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_effects
    }

    /**
     * One title per page, read by configureTab at the page's position.
     */
    private val tabTitles = arrayListOf(StringDecoder.decrypt(""), StringDecoder.decrypt(""))

    /**
     * Filled in onFirstVisible; the pager shows whatever this list holds when the adapter is
     * built.
     */
    private val fragments = mutableListOf<Fragment>()


}
