/*
 * Shows a tabbed pager of wallpaper categories. The category list reaches showCategories, which
 * keeps only the supported types and builds two parallel lists: category beans for the tab titles
 * and one child fragment per category for ViewPager2. A TabLayoutMediator links the pager to
 * custom tab views. Tab listeners restyle the selected tab and send analytics through
 * EventTracker. The adapter is created in onFirstVisible and the mediator in initViews, and both
 * must exist before showCategories runs, because it calls into both lateinit fields.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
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
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import kotlinx.android.synthetic.main.layout_fragment_interact.*
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.HomeFragmentView
import unnamed.StringCipher

class InteractFragment : BaseFragment(),HomeFragmentView {

    /**
     * Created in initViews and detached and re-attached on every category refresh so that the tabs
     * are rebuilt.
     */
    lateinit var mediator : TabLayoutMediator

    /**
     * Assigned in onFirstVisible; initViews reads it, so reading it before that assignment throws
     * an uninitialized-property error.
     */
    lateinit var adapter : ViewPagerFragmentAdapter

    //当前选中 tab 的下标
    var selectedTabIndex = 0

    /**
     * Parallel to fragments: index i of each list describes the same tab, and showCategories
     * always adds to both together.
     */
    private val categories = mutableListOf<CategoryBean>()

    private val fragments = mutableListOf<Fragment>()

    private val presenter = HomePresenter(this)

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        adapter = ViewPagerFragmentAdapter(this)
    }

    override fun onVisibleChanged() {
        // Reports only while the main activity's tab index is 1.
        if(MainActivity.getCurrentTabIndex() != 1){
            return
        }

        // The bounds check guards the lookup below when the tab position is past the loaded
        // categories, for example while the list is empty or being refreshed.
        val index = tbHome.selectedTabPosition
        if (index >= categories.size) {
            return
        }
        if (categories.size == 0){
            return
        }
        val categoryBean = categories[index]
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                pageId = StringCipher.decrypt(""),
                pageName = StringCipher.decrypt(""),
                element_name = StringCipher.decrypt(""),
                content_name = categoryBean.name.toString()
            )
        )
    }

    override fun onPageHidden() {
        // Any exception thrown while reaching the current child page is caught and ignored, so
        // this never propagates.
        try {
            val index = tbHome.selectedTabPosition
            if (index >= fragments.size) {
                return
            }
            val tabLayoutFragment = fragments[index]
            // Only BaseFragment children have logClassName, so other fragment types are skipped.
            if (tabLayoutFragment is BaseFragment) {
                tabLayoutFragment.logClassName()
            }
        }catch (e: Exception){

        }
    }

    override fun initListeners() {
        super.initListeners()
        imgAdd.setOnClickListener {
            EventTracker.trackEvent(
                sourceEvent = StringCipher.decrypt(""),
                params = EventTracker.buildParams(
                    pageId = StringCipher.decrypt(""),
                    pageName = StringCipher.decrypt(""),
                    element_id = StringCipher.decrypt(""),
                    element_name = StringCipher.decrypt(""),
                )
            )
            // The tap is tracked first, and then the make-wallpaper dialog opens over the hosting
            // activity.
            DialogHelper.Builder(requireContext()).asCustom(
                MakeWallpaperDialog(requireActivity())
            ).show()
        }
        tbHome.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view (position out of range in the mediator callback) are
                // left unstyled.
                if (tab.getCustomView() == null) return
                tab.getCustomView()?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(ContextCompat.getColor(requireContext(),R.color.black))
                    }
                    //显示标签指示
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }

                // By now the TabLayout has updated selectedTabPosition, so both calls below read
                // the newly chosen tab.
                selectedTabIndex = tab.position
                onPageHidden()
                onVisibleChanged()

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.getCustomView() == null) return
                tab.getCustomView()?.apply {
                    findViewById<TextView>(R.id.tvTabItem).apply {
                        // The unselected text colour comes from a decrypted string, so
                        // Color.parseColor throws if that string is not a valid colour.
                        setTextColor(Color.parseColor(StringCipher.decrypt("")))
                    }
                    //隐藏标签指示
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        clNoNetRoot.setOnClickListener {
            // Tapping the no-network view retries loading the categories.
            initData()
        }
        flSearch.setOnClickListener {
            EventTracker.trackEvent(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    pageId = StringCipher.decrypt(""),
                    pageName = StringCipher.decrypt(""),
                    element_id = StringCipher.decrypt(""),
                    element_name = StringCipher.decrypt("")
                )
            )
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        }}
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact
    }
    override fun initViews() {
        super.initViews()
        vpHome.adapter = adapter
        // Keeps two pages on each side of the current one alive, so nearby category fragments are
        // not recreated while swiping.
        vpHome.offscreenPageLimit = 2

        mediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            // 为mediator配置和绑定tablayout 和viewpager2
            // 选项卡信息配置
            if (position >= categories.size || context == null) {
                return@TabLayoutMediator
            }

            val view = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            val title = categories[position].name ?: ""
            view.findViewById<TextView>(R.id.tvTabItem).text = title
            // The position is stored as the view's tag.
            view.tag = position
            tab.customView = view//设置自定义 TAB 的语句
            //默认选中第一个
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    setTextColor(ContextCompat.getColor(requireContext(),R.color.black))
                }
                //显示标签指示
                view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            }
        }
    }

    fun trackPageChanged(position : Int){
        EventTracker.trackEvent(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                pageId = StringCipher.decrypt(""),
                pageName = StringCipher.decrypt(""),
                element_id = StringCipher.decrypt(""),
                element_name = StringCipher.decrypt("")
            )
        )
    }

    override fun showCategories(list : ArrayList<CategoryBean>){
        clNoNetRoot?.visibility = View.GONE
        categories.clear()
        fragments.clear()
        //只保留支持的壁纸类型
        list.forEach {
            // Only wallpaperType 3, 6, 4, 2 and 10 get a tab, and any other type is dropped.
            // Example: types [3, 5, 2] give two tabs, 0 for MagicItemFragment and 1 for
            // GravityWallpaperFragment.
            when(it.wallpaperType){
                3 -> {
                    //魔法
                    categories.add(it)
                    fragments.add(MagicItemFragment())
                }
                6 -> {
                    categories.add(it)
                    fragments.add(TouchWallpaperListFragment())
                }
                4 -> {
                    //落地页
                    categories.add(it)
                    fragments.add(LandingItemFragment())
                }
                2 -> {
                    //重力倾斜
                    categories.add(it)
                    fragments.add(GravityWallpaperFragment())
                }
                10 -> {
                    categories.add(it)
                    fragments.add(InteractSelectionFragment())
                }
            }
        }

        // Detaching before the adapter changes, then attaching afterwards, makes the mediator
        // recreate every tab from the new item count.
        mediator.detach()
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
    }

    /**
     * The argument 10 is passed to the presenter unchanged, and the no-network view's click
     * handler calls this method again.
     */
    override fun initData() {
        //主分类列表
        presenter.loadCategoryGroups(10)
    }
}
