/*
 * Shows a full-screen popup after something has been set, with a row of recommendation tabs and,
 * for two scenes, a voice on/off switch. onCreate styles the switch, binds the ViewPager2 adapter
 * and builds a TabLayoutMediator, wires the listeners, and then requests tab definitions for the
 * current scene. When the tabs arrive, addTabs fills tabNames and fragments side by side,
 * refreshes the adapter and only then attaches the mediator. A click on an item inside any tab
 * fragment dismisses the dialog and is passed on to setSuccessRecommendClickCallback. Show and
 * dismiss are posted on EventBus whenever DetailActivity.isMainActivity() is true.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.DialogDismissEvent
import unnamed.DialogShowEvent
import unnamed.EventTracker
import unnamed.ItemClickCallback
import unnamed.StringDecoder
import unnamed.WallpaperApi

/**
 * 设置成功推荐弹窗
 * @param activity activity
 * @param setSuccessScene 设置成功后的场景
 * @param bean 当前设置的数据
 */
class SetSuccessRecommendDialog(
    var activity: FragmentActivity,
    var setSuccessScene: SetSuccessScene,
    var bean: BaseBean
) : BaseFullScreenPopupView(activity) {

    /**
     * Receives the chosen item and its source string after the dialog has started dismissing; if
     * it is null, an item click only closes the dialog.
     */
    var setSuccessRecommendClickCallback: ItemClickCallback? = null

    /**
     * Built in setupVoiceSwitch but attached only in addTabs, once the adapter holds fragments; it
     * stays null until onCreate runs.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * tabNames and fragments are parallel lists, so index i in each belongs to the same tab; the
     * mediator and reportTabClick both look names up by tab position.
     */
    private val tabNames: MutableList<String> = ArrayList()
    private val fragments: MutableList<Fragment> = ArrayList()
    private val tabRepository = WallpaperApi()
    /**
     * Lazy, so the adapter is first created when setupVoiceSwitch assigns it to the pager; it is
     * bound to the host activity.
     */
    private val vpAdapter by lazy {
        ViewPagerFragmentAdapter(activity)
    }

    /**
     * 按场景返回请求推荐Tab时使用的类型
     */
    private fun getOptionType(): String {
        // Picks the request type for the current scene; any scene not listed falls through to the
        // else value.
        return when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decrypt("")
            SetSuccessScene.TEXT_LOCK -> StringDecoder.decrypt("")
            SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decrypt("")
            SetSuccessScene.DESKTOP_THEME -> StringDecoder.decrypt("")
            else -> StringDecoder.decrypt("")
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_success_recommend
    }

    /**
     * Order matters: setupVoiceSwitch creates the mediator that addTabs later attaches, so
     * loadTabs has to run after it.
     */
    override fun onCreate() {
        super.onCreate()

        setupVoiceSwitch()
        initListeners()
        loadTabs()
    }

    /**
     * 处理语音开关的UI配置
     */
    private fun setupVoiceSwitch() {
        // 根据场景配置语音开关
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                // 动态壁纸设置语音开关
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decrypt("")
                // For dynamic wallpapers the switch shows "on" when the stored voice-off flag is
                // false.
                updateVoiceSwitch(!WallPaperModuleHelper.isVoiceOff())
            }

            SetSuccessScene.TEXT_LOCK -> {
                // 字锁设置语音开关
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decrypt("")
                // For text lock the switch mirrors the tutorial flag, and the on and off buttons
                // write that same flag.
                updateVoiceSwitch(TextLockManager.isTutorialDone())
            }

            else -> {
                // 其他场景不显示语音开关
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.GONE
            }
        }

        // ViewPager2
        findViewById<ViewPager2>(R.id.viewPager).adapter = vpAdapter

        // The callback runs for each tab when attach() is called; the size guard skips any
        // position past tabNames, leaving that tab without a custom view instead of throwing.
        tabLayoutMediator = TabLayoutMediator(findViewById(R.id.tabLayout), findViewById(R.id.viewPager)) { tab, position ->
            if (position < tabNames.size && context != null) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.tab_item_set_success_recommend, null)
                inflate?.findViewById<TextView>(R.id.tvTabItem)?.text = tabNames[position]
                tab.customView = inflate
                // The first tab is given the selected colour and indicator image here, so the
                // initial tab already looks highlighted.
                if (position == 0) {
                    inflate?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                    inflate?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 初始化控件点击监听
     */
    private fun initListeners() {
        // 关闭弹窗
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Logs the close before dismissing; dismiss then leads to onDismiss and its EventBus
            // post.
            EventTracker.track(StringDecoder.decrypt(""),
                    EventTracker.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                            StringDecoder.decrypt(""), StringDecoder.decrypt("")))
            dismiss()
        }

        // 切换选项卡
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                // Reporting reads tabNames by this tab's position, so it relies on the two lists
                // staying aligned.
                reportTabClick(tab)
                val customView = tab.customView
                if (customView != null) {
                    val findViewById = customView.findViewById<TextView>(R.id.tvTabItem)
                    findViewById?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                val customView = tab.customView
                if (customView != null) {
                    val findViewById = customView.findViewById<TextView>(R.id.tvTabItem)
                    findViewById?.setTextColor(Color.parseColor(StringDecoder.decrypt("")))
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab's size
                    // does not change when it is deselected.
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = INVISIBLE
                }
            }

            // Reselecting a tab does nothing: no report is sent and the style is not changed.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        // 开启语音
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
            // The UI is updated first, then the setting for the scene is saved; in other scenes
            // only the hidden switch UI changes.
            updateVoiceSwitch(true)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.setVoiceOff(false)
                }

                SetSuccessScene.TEXT_LOCK -> {
                    TextLockManager.markTutorialDone()
                }
                else -> {}
            }
        }

        // 关闭语音
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
            // This mirrors the open button: voice-off is set for dynamic wallpaper and the
            // tutorial flag is reset for text lock.
            updateVoiceSwitch(false)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.setVoiceOff(true)
                }

                SetSuccessScene.TEXT_LOCK -> {
                    TextLockManager.resetTutorial()
                }
                else -> {}
            }
        }
    }

    /**
     * 更新语音开关的UI状态
     */
    private fun updateVoiceSwitch(isOpen: Boolean) {
        // The two options are styled as mutually exclusive: only one gets black text, the selected
        // icon and the outlined background.
        if (isOpen) {
            // 关闭选项变为未选中
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(R.drawable.bg_white_c102)

            // 开启选项变为选中
            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(R.drawable.bg_white_c102_s1_black)
        } else {
            // 关闭选项变为选中
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice)
                .setBackgroundResource(R.drawable.bg_white_c102_s1_black)

            // 开启选项变为未选中
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decrypt("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice)
                .setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    private fun loadTabs() {
        tabRepository.fetchRecommendTabs(getOptionType()) {
            // A null result adds no tabs and never attaches the mediator, so the pager stays
            // empty.
            if (it == null) return@fetchRecommendTabs
            addTabs(it)
        }
    }

    private fun addTabs(tabs: List<SetSuccessRecommendTabBean>) {
        // Entries with a null or empty tabCode or tabName are skipped, so three returned tabs with
        // one missing a name give two tabs, at positions 0 and 1.
        tabs.forEach {
            // 将TAB铺装好信息
            if (TextUtils.isEmpty(it.tabCode)
                || TextUtils.isEmpty(it.tabName)
            ) {
                return@forEach
            }
            // The !! cannot fail here because TextUtils.isEmpty returns true for null, and null
            // entries were skipped above.
            tabNames.add(it.tabName!!)
            fragments.add(
                SetSuccessRecommendItemFragment().apply {
                    setDataSource(it.tabCode!!)
                    this.bean = this@SetSuccessRecommendDialog.bean
                    setScene(this@SetSuccessRecommendDialog.setSuccessScene)
                    this.listener = object : ItemClickCallback {
                        override fun onItemClick(bean: BaseBean, obtainSource: String) {
                            // The dialog dismisses itself before forwarding, so the outer callback
                            // runs while the dialog is already closing.
                            dismiss()
                            setSuccessRecommendClickCallback?.onItemClick(bean, obtainSource)
                        }
                    }
                }
            )
        }
        // 设置数据
        vpAdapter.setFragments(fragments).notifyDataSetChanged()
        // Attaching after notifyDataSetChanged lets the mediator create one tab per fragment, each
        // with its name already in tabNames.
        tabLayoutMediator?.attach()
    }

    override fun onDismiss() {
        super.onDismiss()
        // The dismiss event is posted only when DetailActivity.isMainActivity() is true; otherwise
        // nothing is sent.
        if (DetailActivity.isMainActivity()) {
            EventBus.getDefault().post(DialogDismissEvent())
        }
    }

    override fun onShow() {
        super.onShow()
        // This pairs with onDismiss: a show event is posted under the same isMainActivity
        // condition.
        if (DetailActivity.isMainActivity()) {
            EventBus.getDefault().post(DialogShowEvent())
        }
    }

    /** Tab点击上报 */
    private fun reportTabClick(tab: TabLayout.Tab) {
        // tab.position indexes tabNames directly, so position 1 reports the name of the second
        // kept tab.
        val name = tabNames[tab.position]
        EventTracker.track(StringDecoder.decrypt(""),
                EventTracker.buildParams(StringDecoder.decrypt(""), StringDecoder.decrypt(""),
                        action = StringDecoder.decrypt(""), content = name))
    }
}
