package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.IndexChangeListener

/**
 * 分页 Fragment 基类，封装 TabLayout + ViewPager2 + CategoryPopLayout + 无网布局。
 *
 * 子类只需实现：
 * 1. [createFragment] — 根据分类数据创建子 Fragment
 * 2. [createDefaultFragment] — 创建默认选中的 Fragment
 * 3. [configureTab] — 自定义 Tab 样式
 * 4. [onCustomTabSelected] / [onCustomTabUnselected] — 自定义 Tab 选中/取消选中时的 UI 变更
 */
abstract class BaseTabFragment : BaseFragment() {
    // 当前选中的分类位置
    var selectedPosition: Int = 0

    // 子 Fragment 列表
    var fragments: MutableList<Fragment> = arrayListOf()

    override fun initViews() {
        super.initViews()
        (findCachedView(R.id.baseTabViewPager) as ViewPager2).adapter = viewPagerFragmentAdapter
        (findCachedView(R.id.baseTabViewPager) as ViewPager2).offscreenPageLimit = 2
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun loadData() {
        super.loadData()
        // 点击“更多选项”按钮
        (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).setOnClickListener {
            (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout).selectPosition(selectedPosition).isVisible = true
        }
        // 点击弹层分类项
        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setSelectListener(object : IndexChangeListener {
            override fun onIndexChanged(position: Int) {
                (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout)
                    .selectTab((findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).getTabAt(position))
            }
        })
        // Tab 选中/取消选中通过监听委托给子类处理
        (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                onCustomTabSelected(tab)
                selectedPosition = tab.position
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                onCustomTabUnselected(tab)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // 点击无网布局
        findCachedView(R.id.baseTabNoNetRoot)!!.setOnClickListener {
            initListeners()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    // ======================== 配置 ========================

    /**
     * 统一的 ViewPagerFragmentAdapter 实例
     */
    val viewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    // 分类数据列表
    var categories: ArrayList<CategoryBean> = arrayListOf()

    /**
     * TabLayoutMediator 配置，Tab 样式交由子类 configureTab 处理
     */
    val mediator by lazy {
        TabLayoutMediator(
            findCachedView(R.id.baseTabOptions) as MinAbleTabLayout,
            findCachedView(R.id.baseTabViewPager) as ViewPager2
        ) { tab, position ->
            configureTab(tab, position)
        }
    }

    /**
     * 更新分类数据：构建子 Fragment 列表、刷新 Adapter、挂载 TabLayoutMediator、隐藏无网布局。
     *
     * @param tabs 分类数据列表
     */
    fun submitCategories(tabs: ArrayList<CategoryBean>) {
        // 默认选中首个 defaultShow 为 true 的分类，没有则选中第一个
        var selected = 0
        for (i in tabs.indices) {
            if (tabs[i].defaultShow) {
                selected = i
                break
            }
        }
        categories.clear()
        categories.addAll(tabs)
        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setTabs(categories)
        mediator.detach() // 先分离 TabLayoutMediator
        // 构建所有子 Fragment
        fragments.clear()
        categories.indices.forEach {
            if (it == selected) {
                fragments.add(createDefaultFragment(categories[it]))
            } else {
                fragments.add(createFragment(categories[it]))
            }
        }
        viewPagerFragmentAdapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach() // TabLayout 与 ViewPager2 绑定
        (findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.post {
            (findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.setCurrentItem(selected, false)
        }
        // 提交数据后:隐藏无网布局
        findCachedView(R.id.baseTabNoNetRoot)!!.isVisible = false
    }

    /**
     * 显示网络异常布局
     */
    fun showNoNetwork() {
        findCachedView(R.id.baseTabNoNetRoot)!!.isVisible = true
    }

    // ======================== 子类实现 ========================

    /**
     * 配置单个 Tab（TabLayout 附加到 ViewPager2 时调用）。
     *
     * @param tab TabLayout 的 Tab 对象
     * @param position Tab 位置
     */
    abstract fun configureTab(tab: TabLayout.Tab, position: Int)

    /**
     * 自定义 Tab 选中时的 UI 变更。
     *
     * @param tab TabLayout 的 Tab 对象
     */
    abstract fun onCustomTabSelected(tab: TabLayout.Tab)

    /**
     * 自定义 Tab 取消选中时的 UI 变更。
     *
     * @param tab TabLayout 的 Tab 对象
     */
    abstract fun onCustomTabUnselected(tab: TabLayout.Tab)

    /**
     * 创建默认选中的子 Fragment。
     *
     * @param category 分类数据
     * @return Fragment 实例
     */
    abstract fun createDefaultFragment(category: CategoryBean): BaseFragment

    /**
     * 创建非默认的子 Fragment。
     *
     * @param category 分类数据
     * @return Fragment 实例
     */
    abstract fun createFragment(category: CategoryBean): BaseFragment
}
