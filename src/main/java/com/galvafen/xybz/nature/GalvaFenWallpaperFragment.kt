/*
 * Shows wallpaper categories as tabs linked to a ViewPager2, with one page per category. A
 * HomePresenter is created in onFirstVisible and asked for categories in initListeners. It answers
 * through onCategoriesLoaded, which stores the list, builds the pages and re-attaches the
 * TabLayoutMediator that initViews created. The mediator calls setupTab to give each tab a custom
 * view. A tab listener added in loadData then restyles tabs as the selection changes. Because
 * presenter, adapter and tabLayoutMediator are lateinit, the setup calls must run before the
 * methods that read them.
 */
package com.galvafen.xybz.nature

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.GalvafenLayoutTabItemNatureBinding
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment

import java.util.ArrayList

import unnamed.HomeFragmentView
import unnamed.OnPageSelectedListener
import unnamed.StringCipher

class GalvaFenWallpaperFragment : BaseFragment(), HomeFragmentView, OnPageSelectedListener {

    /**
     * Set in onFirstVisible and read in initListeners; reading it before it is set throws.
     */
    private lateinit var presenter: HomePresenter 
    private var selectedTabPosition: Int = 0 
    private lateinit var adapter : ViewPagerFragmentAdapter
    private lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Chooses the title image and is passed to every page as its tab position. Set it through
     * withStartPosition before the fragment is shown.
     */
    private var startPosition: Int = 0
    /**
     * Kept in step with the presenter's last result; setupTab reads names from here by tab
     * position.
     */
    private var categories: ArrayList<CategoryBean> = arrayListOf()

    /**
     * Shared with the adapter by reference, so pages added in onCategoriesLoaded reach the pager
     * through this same list.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()


    override fun loadData() {
        super.loadData()
        //点击选中
        requireView().findViewById<MinAbleTabLayout>(com.dalritro.pipi.wallpaper.R.id.tbCategory).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                //选中标签
                val customView = tab.customView ?: return
                // Restyles the tab as selected and records its index for getSelectedTabPosition.
                // Tabs without a custom view are skipped by the early return.
                applyTabSelection(this@GalvaFenWallpaperFragment, tab, true)
                 // 更新当前选中位置
                setSelectedTabPosition(tab.position)

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                //取消选中标签
                val customView = tab.customView ?: return
                applyTabSelection(this@GalvaFenWallpaperFragment, tab, false)

            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun getLayoutId(): Int =
        R.layout.galvafen_fragment_wallpaper

    override fun initViews() {
        super.initViews()
        // A startPosition of 0 picks the first title image; any other value picks the second.
        requireView().findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.iv_title).setImageResource(if (startPosition == 0) R.mipmap.of45_x else R.mipmap.of45qr)

        //  初始化适配器、分发 Fragment

        requireView().findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpHome).apply {
            // getAdapter reads a lateinit field, so onFirstVisible must already have set it when
            // initViews runs.
            adapter = this@GalvaFenWallpaperFragment.getAdapter()
        }

        // 预加载页数
        requireView().findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpHome).offscreenPageLimit = 2


        // Captured so the companion's setupTab can reach this fragment's categories and context.
        val fragment = this

        // TabLayout 与 ViewPager 联动
        setTabLayoutMediator(
            TabLayoutMediator(requireView().findViewById<MinAbleTabLayout>(com.dalritro.pipi.wallpaper.R.id.tbCategory), requireView().findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpHome)) { tab, position ->
                setupTab(fragment, tab, position)


            }
        )

    }


    private fun scrollPagerTo(fragment: GalvaFenWallpaperFragment, position: Int) {
        fragment.view?.findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpHome)?.setCurrentItem(position, false)
    }

    override fun initData() {
        super.initData()

    }

    //分类标签数据集合
    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
         // selectedIndex 表示需要选中的 tab 下标

        var selectedIndex = 0
         // 找出默认显示的 tab

        for ((index, category) in categories.withIndex()) {
            // The first category flagged defaultShow wins. For flags [false, false, true, true]
            // the index is 2; with no flag set it stays 0.
            if (category.defaultShow) {
                selectedIndex = index
                break
            }
        }
        //刷新数据
        this.categories.clear()
        // Categories must be replaced before attach below, because attach rebuilds the tabs and
        // setupTab reads names from this list.
        this.categories.addAll(categories)

        // 数据更新前先解除 TabLayoutMediator，更新后重新关联
        tabLayoutMediator.detach()
        // 更新 Adapter fragments
        for (index in 0 until categories.size) {
            // Each page gets its category and the fragment's startPosition, not its own index.
            val natureList = NatureHomeItemFragment().withCategoryBean(this.categories.get(index)).withTabPosition(startPosition)
            fragments.add(natureList)
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        // Re-attaching makes the mediator create one tab per adapter item and call setupTab for
        // each of them.
        tabLayoutMediator.attach()
        // 滚动到默认选中的页面
        val btnWallpaperReStart: ViewGroup? = view?.findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpHome)
        if (btnWallpaperReStart != null) {
            val fragment = this
            // Posting delays the jump until the pager has handled the adapter change. Passing
            // false to setCurrentItem switches pages without animation.
            btnWallpaperReStart.post { ->
                scrollPagerTo(
                    fragment,
                    selectedIndex
                )
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        //加载 分类集合标签
        presenter.loadCategoryGroups(startPosition)
    }


    companion object {

        private fun setupTab(fragment: GalvaFenWallpaperFragment, tab: TabLayout.Tab, position: Int) {
            // Skips positions that have no category and fragments already detached from a context.
            // Such tabs keep no custom view, so updateTabStyle ignores them.
            if (position >= fragment.categories.size || fragment.context == null) {
                return
            }

            val tabView = GalvafenLayoutTabItemNatureBinding.inflate(LayoutInflater.from(fragment.requireContext()), null, false)

            val categoryNameView = tabView.tvTab

            val categoryName = fragment.categories.get(position).name
            categoryNameView.setText(categoryName)
            categoryNameView.setTag(position)

            tab.setCustomView(tabView.getRoot())
            // At first only tab 0 is styled as selected. When the pager moves to selectedIndex,
            // the listener restyles both tabs.
            fragment.updateTabStyle(tab, position == 0)
        }


        private fun applyTabSelection(fragment: GalvaFenWallpaperFragment, tab: TabLayout.Tab, isSelected: Boolean) {
            fragment.updateTabStyle(tab, isSelected)
        }
    }



    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        // Tabs that setupTab skipped have no custom view and are left unchanged.
        val customView = tab.getCustomView() ?: return

        val viewSelected = customView.findViewById<View>(R.id.view_selected)
        val tvTab = customView.findViewById<TextView>(R.id.tvTab)

        // INVISIBLE keeps the indicator's space, so tab widths do not shift when the selection
        // changes.
        viewSelected.setVisibility(if (selected) View.VISIBLE else View.INVISIBLE)
        tvTab.setTextColor(Color.parseColor(StringCipher.decode(if (selected) "" else "")))
        tvTab.setTypeface(Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL))
        // A selected tab uses 16 and bold text; an unselected tab uses 14 and normal text.
        tvTab.setTextSize(if (selected) 16f else 14f)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // 创建 Presenter 与适配器
        setPresenter(HomePresenter(this)).also {
            // The adapter is built around the shared fragments list, which is empty until
            // categories arrive.
            setAdapter(ViewPagerFragmentAdapter(this@GalvaFenWallpaperFragment).setFragments(fragments))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setStartPosition(position: Int) {
        this.startPosition = position
    }


    fun getStartPosition(): Int {
        return startPosition
    }


    fun setSelectedTabPosition(pos: Int) {
        this.selectedTabPosition = pos
    }

    fun getSelectedTabPosition(): Int {
        return selectedTabPosition
    }

    fun setPresenter(presenter: HomePresenter) {
        this.presenter = presenter
    }

    fun getPresenter(): HomePresenter {
        return presenter
    }

    fun setTabLayoutMediator(mediator: TabLayoutMediator) {
        this.tabLayoutMediator = mediator
    }

    fun getTabLayoutMediator(): TabLayoutMediator {
        return tabLayoutMediator
    }

    fun setAdapter(adapter: ViewPagerFragmentAdapter) {
        this.adapter = adapter
    }

    fun getAdapter(): ViewPagerFragmentAdapter {
        return adapter
    }

    /**
     * Sets startPosition like setStartPosition but returns the fragment, so it can be chained when
     * the fragment is created.
     */
    fun withStartPosition(startPosition: Int): GalvaFenWallpaperFragment {
        this.startPosition = startPosition
        return this
    }

    override fun onPageSelected(position: Int) {
    }
}
