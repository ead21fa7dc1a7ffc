/*
 * Shows wallpaper categories as a tab bar over a ViewPager2 that holds one list fragment per
 * category, plus a popup category picker and a no-network panel. `onFirstVisible` registers with
 * EventBus and creates the presenter and pager adapter; both are lateinit, so it must run before
 * `initViews` and `initListeners` use them. `initListeners` asks the presenter for the category
 * groups of `type`, and the presenter answers through `onCategoriesLoaded` or `showNetError`. The
 * loaded categories fill the shared `categories` and `fragments` lists, then the mediator builds
 * the custom tab views. The tab listeners keep `currentCategory`, `currentTabPosition`, the tab
 * styling and the tracking events in step with the selection.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.HomeFragmentView
import unnamed.IndexChangeListener
import unnamed.MessageEvent
import unnamed.StringCipher

class HomeFragment : BaseFragment(), HomeFragmentView {

    /**
     * Read by the tab mediator, the tab listener and `selectDefaultCategory`; it is replaced
     * whenever a new category list arrives.
     */
    private val categories = arrayListOf<CategoryBean>()
    private val isDefaultType: Boolean
        get() = type == 0

    /**
     * Holds one `WallpaperListFragment` per category, at the same index as `categories`; the pager
     * adapter is given this list.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Selects which category groups are loaded and which tracking branch runs; set it through
     * `updateType` before the data is loaded.
     */
    var type = 0
    lateinit var presenter: HomePresenter
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Remembers the last selected tab so the popup picker opens on the same entry.
     */
    var currentTabPosition = 0

    var currentCategory: CategoryBean? = null
    private val currentFragment: BaseFragment?
        get() {
            // With no tab selected, `selectedTabPosition` is -1, so `fragments[-1]` throws and the
            // catch returns null; a position past the end also yields null.
            return try {
                val pos = tbHome.selectedTabPosition
                if (pos >= fragments.size) return null

                fragments[pos] as? BaseFragment
            } catch (e: Exception) {
                null
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the `register` in `onFirstVisible`.
        EventBus.getDefault().unregister(this)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun onVisibleChanged() {
        super.onVisibleChanged()
        // A tracking event is sent only when the outer tab index matches this fragment's `type` (0
        // with 0, 1 with 1); any other pairing sends nothing. The content is the current category
        // name, or empty when there is none.
        when (MainFragment.selectedTabIndex) {
            0 -> {
                if (type == 0) EventTracker.track(
                    StringCipher.decode(""),
                    EventTracker.buildParams(
                        page = StringCipher.decode(""),
                        module = StringCipher.decode(""),
                        action = StringCipher.decode(""),
                        content = currentCategory?.name ?: "",
                        source = StringCipher.decode("")
                    )
                )
            }
            1 -> {
                if (type == 1) EventTracker.track(
                    StringCipher.decode(""),
                    EventTracker.buildParams(
                        page = StringCipher.decode(""),
                        module = StringCipher.decode(""),
                        action = StringCipher.decode(""),
                        content = currentCategory?.name ?: "",
                        source = StringCipher.decode("")
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * Returns the same instance so it can be chained, for example `HomeFragment().updateType(1)`.
     */
    fun updateType(type: Int): HomeFragment {
        this.type = type
        return this
    }

    fun selectDefaultCategory() {
        // Scans in order and jumps, without animation, to the first category whose name matches;
        // if none matches, the page stays where it is.
        for ((i, item) in categories.withIndex()) {
            if (StringCipher.decode("") == item.name) {
                vpHome?.setCurrentItem(i, false)
                return
            }
        }
    }

    override fun onPageHidden() {
        currentFragment?.onPageShown()
    }

    override fun initListeners() {
        super.initListeners()
        // Also serves as the retry action for the no-network panel.
        presenter.loadCategoryGroups(type)
    }

    override fun initViews() {
        super.initViews()
        vpHome.adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        vpHome.offscreenPageLimit = 2
        // The callback runs for each position when the mediator is attached. A position beyond
        // `categories` gets no custom view, and the tab listener then ignores that tab. The tag
        // stores the position, and `onTabSelected` reads it back.
        tabLayoutMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position < categories.size) {
                val categoryName = categories[position].name
                if (context != null) {
                    val inflater = LayoutInflater.from(context)
                    val view = inflater.inflate(R.layout.tab_item_common, null)
                    view?.findViewById<TextView>(R.id.tvTabItem)?.text = categoryName
                    view?.tag = position
                    // Tab 0 starts in the selected style, with black text and the indicator image
                    // shown.
                    if (position == 0) {
                        view?.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                        view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                    tab.customView = view
                }
            }
        }
    }

    /**
     * Assigned in `initViews` and attached in `onCategoriesLoaded`, so `initViews` must run before
     * categories arrive.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun showNetError(code: Int) {
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.buildParams(
                page = StringCipher.decode(""),
                module = StringCipher.decode(""),
                target = StringCipher.decode(""),
                action = StringCipher.decode(""),
                source = when (type) {
                    0 -> {
                        StringCipher.decode("")
                    }
                    1 -> {
                        StringCipher.decode("")
                    }
                    else -> {
                        ""
                    }
                }
            )
        )
        clNoNetRoot?.visibility = View.VISIBLE
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        clNoNetRoot?.visibility = View.GONE
        var currentTab = 0
        // Picks the first category flagged `defaultShow`. For flags [false, true, true] the result
        // is tab 1; with no flag set it is tab 0.
        for (i in 0 until categories.size) {
            if (categories[i].defaultShow) {
                currentTab = i
                break
            }
        }

        this.categories.clear()
        this.categories.addAll(categories)
        if (categories.isNotEmpty()) {
            // This is the first category, not the one at `currentTab`.
            currentCategory = categories[0]
        }
        categoryPopLayout?.setTabs(categories)
        // New fragments are appended to whatever `fragments` already holds.
        for (item in categories) {
            fragments.add(
                WallpaperListFragment().withCategory(item)
                    .withTabType(type)
            )
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()

        // Attached after the adapter update, so the mediator builds its tabs from the filled
        // adapter.
        tabLayoutMediator.attach()
        // Posted so the default page is chosen after the pager has processed the adapter change.
        vpHome?.post {
            vpHome?.setCurrentItem(currentTab, false)
        }
    }

    override fun initData() {
        super.initData()
        imgHomeMore.setOnClickListener { view ->
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    page = StringCipher.decode(""),
                    module = StringCipher.decode(""),
                    target = StringCipher.decode(""),
                    action = StringCipher.decode(""),
                    source = StringCipher.decode(if (isDefaultType) "" else "")
                )
            )
            // Opens the popup with the current tab preselected.
            categoryPopLayout.selectPosition(currentTabPosition).visibility = View.VISIBLE
        }
    }

    override fun loadData() {
        super.loadData()

        categoryPopLayout?.setSelectListener(object : IndexChangeListener {
            override fun onIndexChanged(index: Int) {
                // Selecting the tab here triggers `onTabSelected`, so the popup and the tab bar
                // follow the same path.
                tbHome.selectTab(tbHome.getTabAt(index))
            }
        })

        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs built without a custom view are left alone.
                if (tab.customView == null) {
                    return
                }
                // A missing or non-Int tag leaves the current category unchanged
                try {
                    val index = tab.customView?.tag as Int
                    currentCategory = if (index < categories.size) categories[index] else null
                } catch (e: Exception) {
                }

                // Reused to send the tracking event for the newly selected category.
                onVisibleChanged()
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(requireContext(),
                            R.color.black))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                currentTabPosition = tab.position
                onPageHidden()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Restores the unselected text color. `INVISIBLE` hides the indicator image but
                // keeps its space, so the tab width does not change.
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringCipher.decode("")))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE

                }

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })

        clNoNetRoot.setOnClickListener {
            initListeners()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {

    }
}
