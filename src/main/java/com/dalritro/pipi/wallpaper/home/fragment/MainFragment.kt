/*
 * Hosts a two-page home screen: a ViewPager holding two HomeFragment instances (types 0 and 1),
 * with a TabLayout whose tabs use custom text views. The pages are built in onFirstVisible,
 * attached to the pager in initViews, and wired to click and tab listeners in initData. The
 * adapter is lateinit, so onFirstVisible has to run before initViews. Visibility callbacks are
 * forwarded to the page at the tab layout's selected position. Tab selection restyles the tabs and
 * records the index in a shared companion field.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import kotlinx.android.synthetic.main.layout_fragment_main.*
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder

class MainFragment : BaseFragment() {

    companion object {
        /**
         * This belongs to the companion, not the instance, so it is shared across all MainFragment
         * instances and keeps its value after the fragment is recreated. It is only written in
         * onTabSelected.
         */
        var selectedTabIndex = 0
    }


    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    private val tabTitles = arrayListOf(StringDecoder.decrypt(""), StringDecoder.decrypt(""))

    private val fragments: MutableList<Fragment> = mutableListOf()

    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_main
    }


    override fun onFirstVisible() {
        super.onFirstVisible()
        // The list order fixes the page positions: position 0 is type 0 and position 1 is type 1.
        // getCurrentFragment and resetHomeFragment both rely on this order.
        fragments.add(HomeFragment().updateType(0))
        fragments.add(HomeFragment().updateType(1))
        viewPagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    override fun onVisibleChanged() {
        // Forwarding only happens while the activity's own tab is index 0, so pages hosted here
        // are not told they are visible while another main tab is showing.
        if (MainActivity.getCurrentTabIndex() != 0) return
        getCurrentFragment()?.onVisibleChanged()
    }

    override fun onPageHidden() {
        getCurrentFragment()?.onPageHidden()
    }

    override fun initViews() {
        super.initViews()
        vpHome.adapter = viewPagerAdapter
        // With two pages and a limit of 2, both HomeFragments stay alive, so switching tabs does
        // not recreate them.
        vpHome.offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(
            tbHome,
            vpHome
        ) { tab: TabLayout.Tab, position: Int ->
            if (position >= tabTitles.size || context == null) return@TabLayoutMediator
            val customView = LayoutInflater.from(context).inflate(R.layout.tab_item_main, null)
            val tabText = customView.findViewById<TextView>(R.id.tvTabItem)
            tabText.text = tabTitles[position]
            // 设置标签的自定义视图
            customView.tag = position
            tab.customView = customView

            // This starting style matches what onTabSelected and onTabUnselected apply, so the
            // first tab looks selected before any selection event fires.
            if (position == 0) {
                tabText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tabText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.bg_common_button
                    )
                )
                tabText.textSize = 22f
            } else {
                tabText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tabText.setTextColor(
                    Color.parseColor(
                        StringDecoder.decrypt("")
                    )
                )
                tabText.textSize = 18f
            }
        }
        // 将 TabLayout 与 ViewPager 进行绑定

        tabLayoutMediator.attach()
    }

    override fun initData() {
        super.initData()
        imgAdd.setOnClickListener {
            DialogHelper.Builder(requireContext())
                .asCustom(
                    MakeWallpaperDialog(
                        requireActivity()
                    )
                ).show()
        }

        tbHome.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 获取当前选中的标签
                if (tab.customView == null) return
                // onPageHidden and onVisibleChanged look up the page by the tab layout's selected
                // position. By the time this callback runs, that position already points to the
                // newly selected tab.
                selectedTabIndex = tab.position
                tab.customView?.let { customView ->
                    val tabText: TextView = customView.findViewById(R.id.tvTabItem)
                    tabText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    // 更改选中标签的颜色
                    tabText.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                    tabText.textSize = 22f
                }
                // Hides the page at the selected position and then shows it again.
                // onVisibleChanged still passes nothing on unless the activity tab is 0.
                onPageHidden()
                onVisibleChanged()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // 获取未选中的标签
                if (tab.customView == null) return
                tab.customView?.let { customView ->
                    val tabText: TextView = customView.findViewById(R.id.tvTabItem)
                    tabText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    // 更改未选中标签的颜色
                    tabText.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                    tabText.textSize = 18f
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        clNoNetRoot.setOnClickListener {
            initListeners()
        }

        flSearch.setOnClickListener {
            EventTracker.track(
                StringDecoder.decrypt(""), EventTracker.buildEvent(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            // This call comes after startActivity so the custom enter and exit animations apply to
            // that transition.
            requireActivity().overridePendingTransition(
                R.anim.activity_enter,
                R.anim.activity_exit
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun getCurrentFragment(): BaseFragment? {
        return try {
            val index =
                tbHome.selectedTabPosition
            if (index >= fragments.size) return null
            if (fragments[index] is BaseFragment) fragments[index] as BaseFragment else null
        } catch (e: Exception) {
            null
        }
    }

    fun resetHomeFragment() {
        // Setting false jumps to page 0 without scrolling. The tab selection listener then fires
        // and restyles the tabs.
        vpHome.setCurrentItem(0, false)
        // This needs onFirstVisible to have filled the list first. An empty list throws here, and
        // nothing catches it.
        val homeFragment = fragments[0] as HomeFragment?
        if (homeFragment != null && homeFragment.type == 0) {
            homeFragment.selectDefaultCategory()
        }
    }

}
