/*
 * Shows nature-themed avatar categories as tabs over a pager of avatar lists. initListeners asks
 * the presenter for category groups, and showCategories, the view callback, builds one tab and one
 * AvatarListFragment per category in the same order, so tab, page and list index always line up.
 * Every page fragment shares the single download helper, which the switch button drives. Tab
 * selection flips each tab's indicator and pokes the current page, and the host activity's
 * lifecycle observer is added on first visibility and removed in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.nature_fragment_avatar_personalized.*
import unnamed.AvatarDownloadHelper
import unnamed.HomeFragmentView
import unnamed.StringCipher

/**
 * Description: 头像(自然)
 */
class NatureAvatarFragment : BaseFragment(), HomeFragmentView {

    /**
     * Created on first access through homePresenter, which first happens in initListeners.
     */
    private val presenterLazy = lazy { HomePresenter(this) }
    /**
     * One instance is handed to every AvatarListFragment, so a setProgress call from onSwitchClick
     * reaches all pages at once.
     */
    private val listener = AvatarDownloadHelper()
    private val viewPagerAdapterLazy = lazy { ViewPagerFragmentAdapter(this) }
    /**
     * ActivityObserver(this) runs only when onFirstVisible or onDestroy first reads
     * activityObserver.
     */
    private val observerLazy = lazy { ActivityObserver(this) }

    private val viewPagerAdapter by viewPagerAdapterLazy
    private val activityObserver by observerLazy

    override fun getLayoutId(): Int {
        return R.layout.nature_fragment_avatar_personalized
    }

    /**
     * The argument 7 is passed to the presenter as given.
     */
    override fun initListeners() {
        super.initListeners()
        //加载分类导航
        homePresenter.loadCategoryGroups(7)
    }

    override fun initViews() {
        super.initViews()
        vpCategory.adapter = viewPagerAdapter
        // Keeps three pages on each side of the current one alive, so nearby category lists are
        // not rebuilt on every swipe.
        vpCategory.offscreenPageLimit = 3
    }

    override fun initData() {
        super.initData()
        llSwitch.setOnClickListener { onSwitchClick() }

        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                updateTabSelection(tab, true)
                refreshOnTabSelected()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                updateTabSelection(tab, false)
            }
        })
    }

    override fun showCategories(categoryList: ArrayList<CategoryBean>) {
        // For each position this inflates a custom tab, fills it with the category name and shows
        // the indicator only on position 0, since the first page is the initial selection.
        TabLayoutMediator(tbCategory, vpCategory) { tab: TabLayout.Tab, position: Int ->
            val categoryBean = categoryList[position]
            val tabItemView = LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
            val tvTab = tabItemView?.findViewById<TextView>(R.id.tvTab)
            // A null category name shows as empty text instead of failing.
            tvTab?.text = categoryBean.name ?: ""
            tab.customView = tabItemView
            updateTabSelection(tab, position == 0)
        }.attach()

        // Fragments are added in list order, so page i shows categoryList[i], the same entry the
        // mediator names tab i after.
        val fragments = arrayListOf<Fragment>()
        categoryList.forEach {
            val avatarListFragment = AvatarListFragment()
            avatarListFragment.category = it
            avatarListFragment.listener = listener
            fragments.add(avatarListFragment)
        }
        // notifyDataSetChanged makes the pager load the new pages, and the attached mediator
        // rebuilds the tabs to match.
        viewPagerAdapter!!.setFragments(fragments).notifyDataSetChanged()
    }

    fun onPageChanged(position: Int) {
    }

    /**
     * Holds the fragment it was built for and is attached to the host activity's lifecycle, not
     * the fragment's own.
     */
    private inner class ActivityObserver : LifecycleObserver {
        private val mHomeFragment: NatureAvatarFragment

        constructor(fragment: NatureAvatarFragment) {
            mHomeFragment = fragment
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
        }

    }

    /**
     * The safe cast means a host that is not an AppCompatActivity gets no observer, and the
     * matching removal in onDestroy then does nothing.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    private val homePresenter by presenterLazy

    /**
     * Each tap flips tvSwitch's selected state, sets its text from the matching string and passes
     * 1 when selected or 0 otherwise to the shared helper.
     */
    private fun onSwitchClick() {
        tvSwitch.isSelected = !tvSwitch.isSelected
        val switchText = if (tvSwitch.isSelected) "" else ""
        tvSwitch.setText(StringCipher.decrypt(switchText))
        listener.setProgress(if (tvSwitch.isSelected) 1 else 0)
    }

    /**
     * Tabs without a custom view are skipped, because the indicator lives inside the view inflated
     * in showCategories.
     */
    private fun updateTabSelection(tab: TabLayout.Tab, selected: Boolean) {
        tab.customView?.let {
            val vSelected = it.findViewById<BLView>(R.id.vSelected)
            vSelected.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }

    /**
     * vpCategory is null once the view is gone, and currentItem can exceed itemCount before
     * fragments are set, so both cases return early. Any other exception is printed and not
     * rethrown.
     */
    private fun refreshOnTabSelected() {
        try {
            if (vpCategory == null) {
                return
            }
            if (vpCategory.currentItem >= viewPagerAdapter!!.itemCount) {
                return
            }
            val fragment = viewPagerAdapter!!.createFragment(vpCategory.currentItem)
            if (fragment is BaseFragment) {
                fragment.onVisibleChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
