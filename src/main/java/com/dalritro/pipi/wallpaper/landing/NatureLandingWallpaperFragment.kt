/*
 * Shows the nature landing screen as tabs, one per category loaded through HomePresenter, with a
 * VIP entry icon in the header. initViews sets up the header and VIP click handling, and
 * initListeners starts the category load. The HomeFragmentView callbacks handle the result:
 * onCategoriesLoaded passes the list to the base tab fragment and hides the tab options when there
 * are few categories, while onLoadFailed shows the no-network state. configureTab and the selected
 * and unselected hooks then style each tab's custom view.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_landing_layout_nature.*
import unnamed.EventTracker
import unnamed.HomeFragmentView
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.VipRouter

class NatureLandingWallpaperFragment : BaseTabFragment(), HomeFragmentView {

    /**
     * Keeping the Lazy itself, with presenter delegating to it, means HomePresenter is built only
     * on the first use of presenter, which is the load in initListeners.
     */
    private val presenterLazy = lazy {
        HomePresenter(this)
    }

    private val presenter by presenterLazy

    override fun getLayoutId() = R.layout.fragment_landing_layout_nature

    override fun initViews() {
        super.initViews()
        tabNatureTitle.text = (StringCipher.decode(""))
        
        // 已关联账号时隐藏VIP图标
        tabNatureVip.visibility = if (UserSessionManager.isAccountLinked()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        
        // 设置VIP图标点击事件
        tabNatureVip.setOnClickListener {
            // Navigation to the VIP page runs first, carrying an EventHelper with fromPage set.
            // The tracking event is recorded after it in the same click.
            VipRouter.navigate(requireContext(), EventHelper().apply { fromPage = StringCipher.decode("") })
            EventTracker.track(
                StringCipher.decode(""), 
                EventTracker.createEvent(
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
        }
    }

    override fun initListeners() {
        // The load result arrives later through onCategoriesLoaded or onLoadFailed, not as a
        // return value.
        presenter.loadCategoryGroups(4)
    }

    /**
     * Both factories build the same fragment type, so default and ordinary tabs show the same
     * content for their category.
     */
    override fun createFragment(bean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(bean)
    }

    override fun createDefaultFragment(bean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(bean)
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions at or past categories.size keep the tab's default view. For example, with 3
        // categories, position 3 gets no custom view.
        if (position < categories.size) {
            val tabView = LayoutInflater.from(activity?.applicationContext).inflate(R.layout.layout_homt_tab_item, null)
            val category = categories[position]
            tabView.findViewById<TextView>(R.id.tvTabItem).text = category.name
            // The tag stores the tab's position in the categories list.
            tabView.tag = position
            tab.customView = tabView
        }
    }

    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        tab.customView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
            ContextCompat.getColor(
                activity?.applicationContext!!,
                R.color.text_color_sel_home_tab
            )
        )
    }

    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        // INVISIBLE rather than GONE keeps the indicator's space, so tab width does not shift
        // between states.
        tab.customView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.INVISIBLE
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
            ContextCompat.getColor(
                activity?.applicationContext!!,
                R.color.text_color_no_sel_home_tab
            )
        )
    }


    override fun onCategoriesLoaded(result: ArrayList<CategoryBean>) {
        submitCategories(result)
        // With 3 categories, only the more-options icon is hidden. With exactly 1, the whole
        // options bar is hidden too. An empty list also hides the icon, since 0 <= 4.
        if(categories.size<=4){
            baseTabMoreOptionsIcon.visibility = View.GONE
        }
        if(categories.size==1){
            baseTabOptions.visibility = View.GONE
            baseTabMoreOptionsIcon.visibility = View.GONE
        }
    }

    /**
     * Every failure shows the no-network state, whatever position is passed.
     */
    override fun onLoadFailed(position: Int) {
        showNoNetwork()
    }


}
