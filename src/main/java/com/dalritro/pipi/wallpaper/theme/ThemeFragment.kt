/*
 * Shows a tabbed list of themes in a ViewPager2 with a TabLayout header, plus the user's avatar
 * and two entry buttons. Loading starts in loadData, which asks the presenter for tab data; the
 * presenter answers through showTabs, which builds one ThemeItemFragment per tab and attaches the
 * mediator. Login changes reach onMessageEvent over EventBus, which is registered on first
 * visibility and unregistered in onDestroy. Tab selection restyles the custom tab views and
 * forwards to onPageHidden.
 */
package com.dalritro.pipi.wallpaper.theme

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import kotlinx.android.synthetic.main.fragment_theme.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.ThemePresenter
import unnamed.ThemeView
import unnamed.UserSessionManager
import unnamed.WidgetGuideHelper

class ThemeFragment : BaseFragment(), ThemeView {
    /**
     * Kept in the same order as tabBeans, so one tab position indexes both lists.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    val adapter : ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }
    /**
     * Created on first use and bound to this fragment, so results come back through the ThemeView
     * callbacks.
     */
    private val presenter : ThemePresenter by lazy {
        ThemePresenter().apply {
            setView(this@ThemeFragment)
        }
    }
    private var tabBeans: ArrayList<ThemeTabBean> = arrayListOf()
    /**
     * Lazy because tbTheme and vpTheme only exist once the layout is inflated. Each tab gets an
     * inflated custom view whose tag is its position.
     */
    val tabMediator: TabLayoutMediator by lazy {
        TabLayoutMediator(tbTheme, vpTheme) { tab, position ->
            if (position < tabBeans.size && context != null) {
                val name = tabBeans[position].name
                val inflate = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
                tab.customView = inflate?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.text = name
                    inflate.tag =
                            position  //设定Tab标识
                    // Gives the first tab the selected look up front, since it starts out selected
                    // and onTabSelected is not relied on to style it.
                    if(position == 0){
                        inflate.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        inflate.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                    it
                }
            }
        }
    }

    /**
     * Pairs with the register call in onFirstVisible.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the avatar ImageView can be touched directly. A logged-out
     * event resets the avatar to the default head picture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: LoginEvent) {
        if (messageEvent.isLoggedIn()) {
            updateAvatar(messageEvent.getPageRecord())
        } else {
            Glide.with(this).load(R.mipmap.ic_mine_default_head_pic)
                .into(imgThemePhoto)
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        EventBus.getDefault().register(this)
    }

    override fun onVisibleChanged() {
        super.onVisibleChanged()
        EventTracker.trackEvent(
            unnamed.StringCipher.decrypt(""),
            EventTracker.copy(
                unnamed.StringCipher.decrypt(""), unnamed.StringCipher.decrypt(""),
                actionType = unnamed.StringCipher.decrypt("")
            )
        )
    }

    /**
     * Calls onPageShown on the child fragment under the selected tab. Any exception raised here is
     * caught and ignored.
     */
    override fun onPageHidden() {
        try {
            // 通知当前选中的子页面
            val selectedTabPosition = tbTheme.selectedTabPosition
            // With three fragments, a selected position of 3 returns here before indexing.
            if (selectedTabPosition >= fragments.size) {
                return
            }
            val fragment = fragments[selectedTabPosition]
            if (fragment is BaseFragment) {
                fragment.onPageShown()
            }
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme

    override fun loadData() {
        super.loadData()
        presenter.requestThemeTabs()
    }

    override fun initViews() {
        super.initViews()
        // Shows a cached account avatar right away, before any login event arrives.
        UserSessionManager.loadAccountInfo()?.let {updateAvatar(it)}

        vpTheme.adapter = adapter
        //预加载2页
        vpTheme.offscreenPageLimit = 2
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showTabs(beans: ArrayList<ThemeTabBean>) {
        tabBeans.clear()
        tabBeans.addAll(beans)
        fragments.clear()
        for (bean in tabBeans) {
            fragments.add(ThemeItemFragment().apply {
                setTabBean(bean)
            })
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
    }

    override fun initData() {
        super.initData()
        // Selected tabs get the teal background and white text; unselected tabs get the light
        // background and black text.
        tbTheme.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
                // Notifies the child page that has just become current.
                onPageHidden()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // 定制
        srlCustomize.setOnClickListener {
            // 获取事件追踪器（单例）
            EventTracker.trackEvent(
                unnamed.StringCipher.decrypt(""),
                EventTracker.copy(
                    unnamed.StringCipher.decrypt(""),
                    unnamed.StringCipher.decrypt(""),
                    unnamed.StringCipher.decrypt(""),
                    unnamed.StringCipher.decrypt("")
                )
            )
            // Opens the screen for customizing quick icons.
            val intent = Intent(requireContext(), UserCustomizeQuickIconActivity::class.java)
            startActivity(intent)
        }
        // 使用教程
        themeUseTheTutorial.setOnClickListener {
            // 获取事件追踪器（单例）
            EventTracker.trackEvent(
                unnamed.StringCipher.decrypt(""),
                EventTracker.copy(
                    unnamed.StringCipher.decrypt(""),
                    unnamed.StringCipher.decrypt(""),
                    unnamed.StringCipher.decrypt(""),
                    unnamed.StringCipher.decrypt("")
                )
            )
            WidgetGuideHelper.showGuide(requireContext(), true)
        }
    }

    /**
     * Loads the image URL from the record's details subtitle. It does nothing when the record or
     * its details are null.
     */
    fun updateAvatar(pageRecord: PageRecord?){
        pageRecord?.getDetails()?.let {
            Glide.with(this@ThemeFragment).load(it.getSubtitle()).into(imgThemePhoto)
        }
    }

    override fun onRequestFailed(code: Int) {
    }
}
