/*
 * Hosts a five-page widget pager: four MyWidgetFragment pages, each given its own targetPackage,
 * and one WidgetCategoryFragment page, with one custom tab per page. The fragments list and
 * pagerAdapter are shared. initViews creates the adapter over the still-empty list, and initData
 * attaches it to the pager. initListeners then fills the list, refreshes the adapter and attaches
 * tabMediator. initViews must run before initData and initListeners, because both use its lateinit
 * fields. Tab selection restyles the tab views and records currentPosition, and clicks on close,
 * guide and tabs are reported to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.AccountManager
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.WidgetGuideHelper

class MyAppWidgetAct : BaseActivity() {

    /**
     * Indexed by tab position. Its five entries line up with the five fragments that initListeners
     * adds.
     */
    private var tabTitles = arrayOf(
        StringCipher.decrypt(""),
        StringCipher.decrypt(""),
        StringCipher.decrypt(""),
        StringCipher.decrypt(""),
        StringCipher.decrypt("")
    )

    /**
     * Handed to pagerAdapter through setFragments, so the adapter and this activity share it. It
     * stays empty until initListeners adds the pages.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    private lateinit var tabMediator: TabLayoutMediator
    /**
     * Set to tab.position each time a tab is selected.
     */
    private var currentPosition = 0 // 当前的ViewPage2的页面选中选项

    override fun getLayoutId(): Int {
        return R.layout.activity_my_app_widget_new
    }

    /**
     * Builds the mediator here without attaching it, so no tabs exist until initListeners calls
     * attach once the fragments are in place.
     */
    override fun initViews() {
        // 初始化 Adapter
        pagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)

        // 初始化 TabLayoutMediator
        tabMediator = TabLayoutMediator(
            findViewById<MinAbleTabLayout>(R.id.myWidgetTab),
            findViewById<ViewPager2>(R.id.myWidgetPager)
        ) { tab, position ->
            // 为每个标签创建自定义视图，第一个标签默认选中样式
            if (position < tabTitles.size) {
                // Gets a fresh tab view for each position. Positions at or past tabTitles.size get
                // no custom view and keep the default tab.
                val view = LayoutInflater.from(this).inflate(R.layout.tab_item_common, null)
                view.findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[position]
                // Stores the position on the view itself.
                view.tag = position
                // Only position 0 is styled as selected when built, which matches the page
                // resetPagerItem returns to.
                if (position == 0) {
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(this, R.color.black))
                    view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                tab.customView = view
            }
        }
    }

    override fun initData() {
        // Hides the guide only when both conditions hold: the channel equals the decrypted value
        // and a user is logged in.
        if (StringCipher.decrypt("") == AccountManager.channel && UserSessionManager.isUserLoggedIn()) {
            findViewById<TextView>(R.id.tvGuide).visibility = View.GONE
        }
        // Attached while the list is still empty. The pages arrive in initListeners.
        findViewById<ViewPager2>(R.id.myWidgetPager).adapter = pagerAdapter

        // With five pages, the farthest neighbour is four away, so a limit of 5 keeps every
        // created page alive across tab switches.
        findViewById<ViewPager2>(R.id.myWidgetPager).offscreenPageLimit = 5
    }

    override fun initBackTitle() {
        // Reports the click before finishing, so the event is sent while the activity is still
        // alive.
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            EventTracker.click(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            finish()
        }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.click(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            WidgetGuideHelper.show(this)
        }

        findViewById<MinAbleTabLayout>(R.id.myWidgetTab)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Applies the selected look (black text, visible indicator) and sends the tab's
                // title as t1.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.customView?.let { view ->
                        view.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(ContextCompat.getColor(this@MyAppWidgetAct, R.color.black))
                        view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                    currentPosition = tab.position
                    EventTracker.click(
                        StringCipher.decrypt(""),
                        EventTracker.buildParams(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            t1 = tabTitles[tab.position]
                        )
                    )
                }

                // Returns early for tabs without a custom view. INVISIBLE rather than GONE keeps
                // the indicator's space, so the tab does not change size.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView
                        ?: return
                    tab.customView?.let { view ->
                        view.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(Color.parseColor(StringCipher.decrypt("")))
                        view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}

            })
    }

    /**
     * Detaches first so the mediator rebuilds the tabs from the filled list on attach. Each call
     * appends five more fragments.
     */
    override fun initListeners() {
        tabMediator.detach()

        // The four MyWidgetFragment pages differ only in targetPackage.
        fragments.add(
            MyWidgetFragment().apply {
                targetPackage = StringCipher.decrypt("")
            }
        )

        fragments.add(
            MyWidgetFragment().apply {
                targetPackage = StringCipher.decrypt("")
            }
        )

        fragments.add(
            MyWidgetFragment().apply {
                targetPackage = StringCipher.decrypt("")
            }
        )
        fragments.add(
            MyWidgetFragment().apply {
                targetPackage = StringCipher.decrypt("")
            }
        )

        // The last page shows a category by code, with superWidgetFallback switched on.
        fragments.add(
            WidgetCategoryFragment().apply {
                categoryCode = StringCipher.decrypt("")
                superWidgetFallback = true
            }
        )

        // 数据填充
        pagerAdapter
            .setFragments(fragments)
            .notifyItemRangeChanged(0, fragments.size)

        // 3. 绑定
        tabMediator.attach()

        // 布局完成后回到第一页
        findViewById<ViewGroup>(R.id.myWidgetPager)?.post {
            // Posting waits until the pager has processed the pending layout from the adapter
            // refresh before it jumps.
            resetPagerItem()
        }
    }

    /**
     * Passes false so the pager jumps straight to page 0 without smooth scrolling.
     */
    private fun resetPagerItem() {
        findViewById<ViewPager2>(R.id.myWidgetPager)?.setCurrentItem(0, false)
    }

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    companion object ActivityStarter {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MyAppWidgetAct::class.java))
        }
    }
}
