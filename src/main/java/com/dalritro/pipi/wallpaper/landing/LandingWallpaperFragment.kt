/*
 * Shows the landing page as a row of category tabs, each backed by its own LandingItemFragment.
 * When the base class calls initListeners, a HomePresenter is asked for category groups with
 * argument 4. Its callback passes the list to submitCategories, which feeds the tab and page
 * machinery. configureTab then gives each tab a custom view carrying the category name. The select
 * and unselect callbacks swap that view's background and text color. A failed load shows the
 * no-network state instead.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_landing_layout.*
import unnamed.HomeFragmentView

class LandingWallpaperFragment : BaseTabFragment(), HomeFragmentView{
    /**
     * Declared before the presenter delegate because the delegate reads this property at
     * construction time. The presenter itself is only built on first use in initListeners.
     */
    private val presenterLazy = lazy {
        HomePresenter(this)
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        submitCategories(categories)
        // With four or fewer categories the more-options icon is hidden. For example, 3 categories
        // hide it and 5 leave it shown.
        if(categories.size <= 4){
            baseTabMoreOptionsIcon.visibility = View.GONE
        }
    }

    override fun onLoadFailed(code: Int) {
        showNoNetwork()
    }

    private val presenter by presenterLazy
    override fun initListeners() {
        presenter.loadCategoryGroups(4)
    }

    override fun createFragment(category: CategoryBean): BaseFragment {
        return LandingItemFragment(category)
    }

    override fun createDefaultFragment(category: CategoryBean): BaseFragment {
        return LandingItemFragment(category)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout
    }

    override fun onCustomTabSelected(customView: TabLayout.Tab) {
        customView.run {
            if (this.customView != null) {
                this.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                this.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
        }
    }

    override fun onCustomTabUnselected(customView: TabLayout.Tab) {
        if(customView.customView != null){
            customView.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
            customView.customView?.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }
    }

    override fun configureTab(tab: TabLayout.Tab, index: Int) {
        // An index with no matching category leaves the tab's default view untouched.
        if (index < categories.size) {
            val category = categories[index]
            // The view is inflated with a null parent, so it is attached only through
            // tab.customView below.
            val view = LayoutInflater.from(this@LandingWallpaperFragment.context).inflate(R.layout.layout_new_homt_tab_item, null)
            if (view != null) {
                val tvTabItem = view.findViewById<TextView>(R.id.tvTabItem)
                tvTabItem?.text = category.name
                // The tag stores the tab's position in the category list.
                view.tag = index
                // The first tab starts in the same colors onCustomTabSelected applies, so it looks
                // selected before any selection callback runs.
                if(index == 0){
                    view.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
            }
            tab.customView = view
        }
    }
}
