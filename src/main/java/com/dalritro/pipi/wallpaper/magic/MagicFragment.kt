/*
 * Shows a row of category tabs above a ViewPager2 and gives each category a MagicItemFragment
 * page. HomePresenter loads the categories and reports back through the HomeFragmentView
 * callbacks: showCategories fills the tabs and pages, and showNoNetView shows the retry panel.
 * onFirstVisible must run before initViews and initListeners, because it sets the lateinit
 * presenter and pagerAdapter that those methods read. Tab styling lives in two places: the
 * mediator's tab builder sets the first tab's look, and the selection listener added in loadData
 * restyles tabs later.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HomeFragmentView
import unnamed.MessageEvent

/**
 * Implements HomeFragmentView so HomePresenter can call showCategories and showNoNetView on this
 * fragment.
 */
class MagicFragment : BaseFragment(), HomeFragmentView {
    //当前选中的tab位置
    var selectedTabIndex = 0

    //tabView适配器
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    //tab视图和ViewPager配置
    lateinit var mediator: TabLayoutMediator

    /**
     * A copy of the last list passed to showCategories; the mediator's tab builder reads names
     * from it by position.
     */
    private val categories = arrayListOf<CategoryBean>()//tab列表

    //fragment页面
    private val fragments = mutableListOf<Fragment>()

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the register call in onFirstVisible; this happens in onDestroy, so the
        // subscription outlives the view.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        EventBus.getDefault().register(this)
        // Any access to presenter before this line throws UninitializedPropertyAccessException.
        presenter = HomePresenter(this)
        // The adapter gets the same fragments list that showCategories later appends to.
        pagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    lateinit var presenter: HomePresenter
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic
    }

    override fun initListeners() {
        super.initListeners()
        // The no-network panel's click handler reruns this method, so a retry repeats this same
        // load request.
        presenter.loadCategoryGroups(3)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // Keeps two pages on each side of the current page alive instead of recreating them.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // The mediator is only built here; showCategories attaches it, and attaching calls this
        // builder once per adapter page.
        mediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            if (position >= categories.size) return@TabLayoutMediator
            // Skips pages that have no matching category, and skips all pages when the fragment
            // has no context; those tabs get no custom view.
            if (context == null) return@TabLayoutMediator
            val model = categories[position]
            // 使用自定义布局加载 Tab 视图
            val customView = LayoutInflater.from(context).inflate(
                R.layout.layout_new_homt_tab_item, null
            )
            customView?.apply {
                findViewById<TextView>(R.id.tvTabItem)?.text = model.name
                tag = position
                // Only tab 0 starts highlighted, which matches the pager's first page before
                // showCategories jumps to the default one.
                if (position == 0) {
                    findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                }
            }
            // 设置 Tab 的自定义视图
            tab.customView = customView
        }


    }

    override fun showNoNetView(position: Int) {
        view?.findViewById<ConstraintLayout?>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // With exactly one category the tab strip is hidden.
        if (categories.size == 1) {
            requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).visibility = View.GONE
        }
        view?.findViewById<ConstraintLayout?>(R.id.clNoNetRoot)?.visibility = View.GONE

        // 找到默认显示的分类位置
        var position = 0
        // Picks the first category with defaultShow set, or 0 if none has it; for example, flags
        // [false, true, true] give 1.
        for (i in 0 until categories.size) {
            if (categories[i].defaultShow) {
                position = i
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        view?.findViewById<CategoryPopLayout?>(R.id.categoryPopLayout)?.setTabs(categories)
        // Detach before changing the pages and attach after notifyDataSetChanged, so the tabs are
        // rebuilt from the new categories.
        mediator.detach()
        val size = categories.size
        for (i in 0 until size) {
            // Appends one page per category; the list is not cleared first.
            fragments.add(MagicItemFragment(categories[i]))
        }

        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        // Posting waits for the pending layout; false jumps to the default page without animation.
        view?.findViewById<ViewPager2?>(R.id.vpHome)?.post {
            view?.findViewById<ViewPager2?>(R.id.vpHome)?.setCurrentItem((position), false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
    }

    override fun loadData() {
        super.loadData()
        requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs the builder left without a custom view are not restyled.
                    if (tab.customView == null) return
                    if (tab.customView != null) {
                        val textView =
                            tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        textView?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        textView?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                    }
                    // Records the position of each newly selected tab; it is not updated on
                    // unselect or reselect.
                    selectedTabIndex = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    if (tab.customView != null) {
                        val textView =
                            tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        // Puts the tab back to the unselected background with black text.
                        textView?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                        textView?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })

        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // Retry just reruns the category load; a successful reply hides this panel in
            // showCategories.
            initListeners()
        }
    }


}
