/*
 * Hosts a widget editor: a horizontally paged list of widget edit providers, a page indicator, a
 * config area for the selected widget, and buttons to save the widget or add it to the home
 * screen. readIntentExtras copies the launch extras into fields. handleModeAction then asks the
 * presenter to load by widget code or by widget ID, and the overridden listener methods rebuild
 * widgetList and the adapters from the result. When scrolling settles, the selected page rebinds
 * the config area, refreshes the shared companion currentState and reports exposure. Pin results,
 * a five-second timeout and EventBus events can each end the page through finish().
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppCommonHelper
import unnamed.AvatarEnumLookup
import unnamed.Callback2
import unnamed.EffectEvent
import unnamed.EventTracker
import unnamed.WidgetGuideHelper
import unnamed.PopupHelper
import unnamed.StringDecoder
import unnamed.WidgetDetailListener
import unnamed.WidgetHelper
import unnamed.WidgetHolder
import unnamed.WidgetIdPair
import unnamed.WidgetInfo
import unnamed.WidgetPinEvent
import unnamed.WidgetPresenter
import unnamed.WidgetSaveEvent
import unnamed.WidgetViewFactory

/**
 * 小组件详情与编辑页面。
 *
 * 支持两种打开模式：编辑模式与固定模式。
 */
class WidgetDetailAct : BaseActivity(), WidgetDetailListener {

    /***---- 核心状态字段 ----***/
    /**
     * 小组件数据的加载与保存。
     */
    private val presenter by lazy { WidgetPresenter().apply { setCallback(this@WidgetDetailAct) } }

    /**
     * 当前可浏览的小组件列表。
     */
    var widgetList: ArrayList<WidgetHolder> = ArrayList()

    /**
     * 小组件列表的适配器。
     */
    private val listAdapter by lazy { WidgetDetailListAdapter() }

    /**
     * 小组件浏览的指示器适配器。
     */
    private var indexAdapter: IndexAdapter? = null

    /**
     * 当前打开模式（编辑/固定）。
     */
    private var mode: String = ""

    /**
     * Intent传入的初始小组件代码。
     */
    private var widgetCode: String = ""

    /**
     * Intent传入的小组件ID。
     */
    private var widgetId: Int = -1

    /**
     * Intent传入的源小组件ID。
     */
    private var sourceWidgetId: Int = -1

    /**
     * Intent传入的提示文本，用于追踪。
     */
    private var tipText: String = ""

    /**
     * Intent传入的自定义文本，用于追踪。
     */
    private var customText: String = ""

    /**
     * Intent传入的自动添加标志。
     */
    private var isAutoAdd: Boolean = false

    /**
     * 当前可见小组件的索引，-1表示未设置。
     */
    private var currentIndex = -1

    /***---- 编辑状态跟踪 ----***/
    /**
     * 当前选中小组件的解锁状态。
     *
     * @property currentWidgetCode String: 小组件代码
     * @property unlockWay String: 解锁方式
     * @property weakAct WeakReference<WidgetDetailAct>?: 对活动的弱引用
     */
    data class UnlockState(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null
    )

    /**
     * WidgetDetailAct的常量与启动方法。
     */
    companion object {
        /**
         * 编辑模式。
         */
        @JvmField
        val MODE_EDIT: String = StringDecoder.decode("")

        /**
         * 固定模式。
         */
        @JvmField
        val MODE_PIN: String = StringDecoder.decode("")

        /**
         * 模式参数的额外键。
         */
        @JvmField
        val EXTRA_MODE: String = StringDecoder.decode("")

        /**
         * 当前小组件的解锁状态。
         */
        var currentState: UnlockState? = null

        /**
         * Opens the page with three extras under decoded keys: a decoded mode value, previewText
         * and code.
         */
        fun startForUnlock(context: Context, previewText: String, code: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), previewText)
            intent.putExtra(StringDecoder.decode(""), code)
            context.startActivity(intent)
        }

        /**
         * Opens the page with a decoded mode value and the widget's id, using the caller's context
         * as it is.
         */
        fun startWithWidget(context: Context, widgetData: WidgetInfo) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), widgetData.id)
            context.startActivity(intent)
        }

        /**
         * 构建启动WidgetDetailAct的Intent。
         *
         * @param context 用于启动的Context
         * @param appWidgetId 系统小组件ID
         * @param data 要显示的小组件
         * @return Intent: 准备好的Intent实例
         */
        fun buildIntent(context: Context, appWidgetId: Int, data: WidgetInfo): Intent {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), data.id)
            intent.putExtra(StringDecoder.decode(""), appWidgetId)
            // FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an
            // Activity; Android rejects such a start without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * Puts both data.widgetCode (an empty string when null) and the widgetCode argument under
         * separate decoded keys, beside a decoded mode value.
         */
        fun startWithInfo(context: Context, widgetCode: String, data: WidgetInfoBean) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), data.widgetCode ?: "")
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            context.startActivity(intent)
        }

        /**
         * Besides the mode value and the code, this writes a boolean extra set to true.
         */
        fun startForCode(context: Context, widgetCode: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            intent.putExtra(StringDecoder.decode(""), true)
            context.startActivity(intent)
        }
    }

    /**
     * 清除当前小组件解锁状态。
     */
    private fun clearCurrentState() {
        // currentState lives in the companion object, so every instance of this page shares it;
        // nulling it here also clears what any other open instance stored.
        currentState = null
    }

    /**
     * Shows a progress dialog, then hands the code to the presenter. Nothing is returned, so any
     * result must come back through the callback that was registered on the presenter.
     */
    private fun applyWidgetCode(code: String) {
        AppCommonHelper.showProgressDialog(context = this)
        presenter.applyWidgetCode(code)
    }

    /**
     * 按打开模式加载小组件数据。
     *
     * @param intent 启动参数所在的意图
     */
    private fun handleModeAction(intent: Intent) {
        // Decides from the fields, not from intent, so readIntentExtras must run first. Pin mode
        // without an ID, edit mode with an empty code, or any other mode loads nothing and leaves
        // the list as it is.
        if (mode == MODE_PIN) {
            if (widgetId != -1) {
                confirmWidgetIndex(widgetId)
            }
        } else if (mode == MODE_EDIT) {
            if (widgetCode.isNotEmpty()) {
                applyWidgetCode(widgetCode)
            }
        }
    }

    /**
     * The change is forwarded to NewAppWidgetManager only in pin mode, and only when both
     * sourceWidgetId and widgetId were supplied (neither is -1); otherwise the call does nothing.
     */
    private fun persistWidget(presetName: String) {
        if (mode == MODE_PIN) {
            if (sourceWidgetId != -1 && widgetId != -1) {
                NewAppWidgetManager.onWidgetDataChanged(this, presetName, sourceWidgetId, widgetId)
            }
        }
    }

    /**
     * 从意图中读取启动参数，并据此设置底部按钮。
     *
     * @param intent 包含启动参数的意图
     */
    private fun readIntentExtras(intent: Intent) {
        // Each missing extra falls back to an empty string, -1 or false, which the rest of the
        // page treats as "not given".
        mode = intent.getStringExtra(EXTRA_MODE) ?: ""
        widgetCode = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        sourceWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        tipText = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        customText = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        isAutoAdd = intent.getBooleanExtra(StringDecoder.decode(""), false)
        // Resetting to -1 makes the next idle scroll count as a new selection. Until then,
        // getHintText returns an empty string and both buttons ignore taps.
        currentIndex = -1

        // 非固定模式且可直接添加时才显示"添加到桌面"按钮
        val showAddToDesktop = mode != MODE_PIN && WidgetHelper.isPinWidgetSupported()
        // Example: in edit mode, when isPinWidgetSupported() is true, the add button shows and the
        // save button gets the black background. In pin mode the add button is gone and the save
        // button takes the common background.
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).visibility = if (showAddToDesktop) View.VISIBLE else View.GONE
        findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).apply {
            setBackgroundResource(
                if (showAddToDesktop) R.drawable.bg_black_c24
                else R.drawable.bg_common_button_c24
            )
            // The label depends on the mode, so it is set again for every new intent.
            if (mode == MODE_PIN) {
                setText(StringDecoder.decode(""))
            } else {
                setText(StringDecoder.decode(""))
            }
        }
    }

    /**
     * 显示加载框并按小组件ID加载小组件。
     *
     * @param index 小组件ID
     */
    private fun confirmWidgetIndex(index: Int) {
        // The argument is the widget ID read from the intent, passed to presenter.setWidgetIndex
        // unchanged.
        AppCommonHelper.showProgressDialog(context = this)
        presenter.setWidgetIndex(index)
    }

    /**
     * 将小组件的配置绑定到配置区域。
     *
     * @param provider 要绑定配置的小组件
     */
    private fun bindConfigLayout(provider: WidgetHolder) {
        // The config area reflects whichever provider was passed last; the scroll listener passes
        // the newly selected page.
        val configContainer = findViewById<WidgetDetailConfigLayout>(R.id.configContainer)
        configContainer.bindConfig(provider)
    }

    /**
     * 根据小组件的解锁类型显示或隐藏按钮上的解锁图标。
     */
    private fun updateUnlockIcon(info: WidgetInfo) {
        // Both buttons always get the same icon state. Example: spanCount 0 with
        // NewAppWidgetManager available and no VIP of any kind shows the play icon. spanCount 1
        // without isVip shows the VIP icon. spanCount 0 while unavailable, spanCount 2, or a
        // matching VIP status hides both icons.
        if (NewAppWidgetManager.isAvailable() && info.spanCount == 0 && !AppCommonHelper.hasAnyVip()) {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).apply {
                setIconVisible(View.VISIBLE)
                setIcon(R.mipmap.icon_play_widget_detail)
            }
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).apply {
                setIconVisible(View.VISIBLE)
                setIcon(R.mipmap.icon_play_widget_detail)
            }
        } else if (info.spanCount == 1 && !AppCommonHelper.isVip()) {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).apply {
                setIconVisible(View.VISIBLE)
                setIcon(R.mipmap.icon_vip_widget_detail)
            }
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).apply {
                setIconVisible(View.VISIBLE)
                setIcon(R.mipmap.icon_vip_widget_detail)
            }
        } else {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.GONE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.GONE)
        }
    }

    /**
     * 为当前选中的小组件生成UnlockState，
     * 包含小组件代码、解锁方式和活动引用。
     */
    private fun loadCurrentState() {
        // With no valid selection, the previous currentState is kept rather than cleared.
        if (currentIndex < 0 || currentIndex >= widgetList.size) {
            return
        }
        val selectedWidget = widgetList[currentIndex]
        val state = UnlockState()
        state.weakAct = WeakReference(this)
        val spanCount = selectedWidget.configHost.spanCount
        // Branch order matters. Any VIP, or spanCount 2, wins first, so a VIP user with spanCount
        // 0 or 1 gets the first value. spanCount 0 then depends on
        // NewAppWidgetManager.isAvailable(), and any spanCount other than 0, 1 or 2 yields an
        // empty string.
        val unlockWay = when {
            AppCommonHelper.hasAnyVip() || spanCount == 2 -> StringDecoder.decode("")
            spanCount == 0 -> if (!NewAppWidgetManager.isAvailable()) StringDecoder.decode("") else StringDecoder.decode("")
            spanCount == 1 -> StringDecoder.decode("")
            else -> ""
        }
        state.unlockWay = unlockWay
        state.currentWidgetCode = selectedWidget.configHost.widgetCode
        // Written to the companion field, so the save and add handlers, the pin result, the
        // timeout and the back dialog all read this value.
        currentState = state
    }

    /**
     * 上报当前小组件的曝光。
     */
    private fun reportExposure() {
        // Nothing is reported until loadCurrentState has stored a state.
        val state = currentState ?: return
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                unlockWay = state.unlockWay,
                hint = getHintText(),
                widgetCode = state.currentWidgetCode
            )
        )
        // 相邻的前后小组件也一并上报
        if (currentIndex > 0) {
            // Neighbours reuse the current page's unlockWay but get their own widget code and
            // hint. Example: with 3 pages and currentIndex 0, this reports pages 0 and 1; with a
            // single page, only the current one is reported.
            val prevProvider = widgetList[currentIndex - 1]
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    state.unlockWay,
                    hint = getHintText(prevProvider.configHost.widgetCode),
                    widgetCode = prevProvider.configHost.widgetCode
                )
            )
        }
        if (currentIndex < widgetList.size - 1) {
            val nextProvider = widgetList[currentIndex + 1]
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    state.unlockWay,
                    hint = getHintText(nextProvider.configHost.widgetCode),
                    widgetCode = nextProvider.configHost.widgetCode
                )
            )
        }
    }

    /**
     * 清空列表后按新意图重新读取参数并加载数据。
     *
     * @param intent 接收到的新意图
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent leaves the page exactly as it was.
        if (intent == null) {
            return
        }
        // Clears the pages shown before loading again. widgetList itself keeps its old entries
        // until a load callback clears it.
        listAdapter.setList(ArrayList())
        // Extras must be read before handleModeAction, because that method decides from the
        // fields.
        readIntentExtras(intent)
        handleModeAction(intent)
    }

    /**
     * Handles the presenter's result code for the selected page. Code 0 finishes provider-specific
     * edits (clearSelection on a quick-start bar, saveWidget on a quick-start grid) and takes the
     * synced config. It then saves that config as pinned in pin mode, or updates it with flag 0 in
     * edit mode. Code 1 acts only in edit mode. Any other code, or no valid selection, does
     * nothing.
     */
    override fun onLoadFailed(errorCode: Int) {
        if (currentIndex < 0 || currentIndex >= widgetList.size) {
            return
        }
        val currentWidget = widgetList[currentIndex]
        when (errorCode) {
            0 -> {
                if (mode == MODE_PIN) {
                    if (currentWidget is QuickStartBarEditProvider) {
                        (currentWidget as QuickStartBarEditProvider).clearSelection()
                    }
                    if (currentWidget is QuickStartGridProvider) {
                        (currentWidget as QuickStartGridProvider).saveWidget()
                    }
                    val data = currentWidget.getWidgetConfigAndSync()
                    presenter.savePinnedWidget(data)
                    // The config area is reset once its data has been handed to the presenter.
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).resetConfig()
                } else if (mode == MODE_EDIT) {
                    if (currentWidget is QuickStartBarEditProvider) {
                        (currentWidget as QuickStartBarEditProvider).clearSelection()
                    }
                    if (currentWidget is QuickStartGridProvider) {
                        (currentWidget as QuickStartGridProvider).saveWidget()
                    }
                    val data = currentWidget.getWidgetConfigAndSync()
                    presenter.updateWidget(data, 0)
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).resetConfig()
                }
            }
            1 -> {
                if (mode == MODE_EDIT) {
                    // Unlike code 0, here the config is taken before the provider-specific cleanup
                    // runs.
                    val data = currentWidget.getWidgetConfigAndSync()
                    if (currentWidget is QuickStartBarEditProvider) {
                        (currentWidget as QuickStartBarEditProvider).clearSelection()
                    }
                    if (currentWidget is QuickStartGridProvider) {
                        (currentWidget as QuickStartGridProvider).saveWidget()
                    }
                    presenter.updateWidget(data, 1)
                    // The add button keeps its loading look until showButton is called, which
                    // pinTimeoutTask and onMessageEvent do.
                    findViewById<AddWidgetButton>(R.id.abAddToDesktop).showLoading()
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).resetConfig()
                }
            }
        }
    }

    /**
     * 为RecyclerView列表设置布局管理器、分页吸附和适配器。
     */
    override fun initData() {
        super.initData()
        // The scroll listener casts this layout manager to LinearLayoutManager, so it must remain
        // a LinearLayoutManager subtype or that cast throws.
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GalleryLayoutManager(
            this,
            RecyclerView.HORIZONTAL,
            false
        )
        // PagerSnapHelper settles scrolling on one page, which the idle-state listener then takes
        // as the selection.
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.rcvList))
        findViewById<RecyclerView>(R.id.rcvList).adapter = listAdapter
    }

    /**
     * 按打开模式生成当前小组件的追踪提示文本。
     *
     * @param currentName 小组件代码，为空时取当前小组件的代码
     */
    fun getHintText(currentName: String = ""): String {
        // Returns an empty string whenever no page is selected, even when a code is passed in.
        if (currentIndex < 0 || currentIndex >= widgetList.size) {
            return ""
        }
        val selectedWidget = widgetList[currentIndex]
        // An empty argument means the selected page's own code.
        var hintText = currentName
        if (hintText.isEmpty()) {
            hintText = selectedWidget.configHost.widgetCode
        }
        val hint = when (mode) {
            // In edit mode the first matching condition wins. Example: opened with widgetCode A,
            // page A with empty customText and isAutoAdd false gets a decoded prefix plus tipText.
            // Neighbour page B, whose code differs, gets a decoded prefix plus widgetCode A.
            MODE_EDIT -> if (hintText != widgetCode) StringDecoder.decode("") + widgetCode else if (customText.isNotEmpty()) {
                StringDecoder.decode("") + customText
            } else {
                if (isAutoAdd) StringDecoder.decode("") else StringDecoder.decode("") + tipText
            }
            // In pin mode the hint depends only on whether a source widget ID was supplied, and
            // page codes are ignored; any other mode yields an empty string.
            MODE_PIN -> if (sourceWidgetId != -1) StringDecoder.decode("") else StringDecoder.decode("")
            else -> ""
        }

        return hint
    }

    /**
     * 设置关闭、指南、保存、添加到桌面按钮的点击事件以及列表的滚动监听。
     */
    override fun initBackTitle() {
        super.initBackTitle()
        // Close goes through onBackPressed, so the unsaved-change check applies to it too.
        findViewById<ImageView>(R.id.close).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener { WidgetGuideHelper.showGuide(this) }
        // 保存按钮
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abSaveToMyWidget), 800L) {
            // The 800 ms debounce drops repeated taps, and taps with no valid selection are
            // ignored. A null currentState reports an empty unlockWay.
            if (currentIndex >= 0 && currentIndex < widgetList.size) {
                val selfWidget = widgetList[currentIndex]
                val state = currentState
                EventTracker.report(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        unlockWay = state?.unlockWay ?: "",
                        hint = getHintText(),
                        widgetCode = selfWidget.configHost.widgetCode
                    )
                )
                // itemType 0 is the save path; the add-to-desktop button makes the same call with
                // itemType 1.
                presenter.saveWidgetRecord(this, selfWidget.configHost, itemType = 0)
            }
        }
        // 添加桌面
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abAddToDesktop), 800L) {
            if (currentIndex >= 0 && currentIndex < widgetList.size) {
                val selectedWidget = widgetList[currentIndex]
                val state = currentState
                EventTracker.report(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        unlockWay = state?.unlockWay ?: "",
                        hint = getHintText(),
                        widgetCode = selectedWidget.configHost.widgetCode
                    )
                )
                presenter.saveWidgetRecord(this, selectedWidget.configHost, itemType = 1)
            }
        }
        // 列表滚动停止后切换当前小组件
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only once scrolling has fully stopped, so positions passed during a fling
                // are never selected.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 取第一个完整可见的条目作为当前小组件
                    val nowIndex = (findViewById<RecyclerView>(R.id.rcvList).layoutManager as LinearLayoutManager)
                        .findFirstCompletelyVisibleItemPosition()

                    // NO_POSITION occurs when no item is fully visible, for example with an empty
                    // list.
                    if (nowIndex == RecyclerView.NO_POSITION) return
                    // Skipping an unchanged position keeps exposure from being reported twice for
                    // the same page.
                    if (currentIndex == nowIndex) return

                    indexAdapter?.selectIndex(nowIndex)
                    // The adapter data must hold WidgetHolder items, or this cast throws.
                    val selectedWidget = listAdapter.data[nowIndex] as WidgetHolder
                    bindConfigLayout(selectedWidget)
                    // 更新头部
                    findViewById<TextView>(R.id.tvTitle).text = selectedWidget.configHost.title
                    val tips = selectedWidget.getDefaultTitle()
                    if (tips.isEmpty()) {
                        findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTips).text = tips
                    }
                    // currentIndex is set before loadCurrentState and reportExposure because both
                    // read it. reportExposure also needs the state that loadCurrentState has just
                    // stored.
                    currentIndex = nowIndex
                    loadCurrentState()
                    reportExposure()
                    // The icon follows the selected page's own config, independent of
                    // currentState.
                    updateUnlockIcon(selectedWidget.configHost)
                }
            }
        })
    }

    /**
     * 按Intent参数加载小组件数据。
     */
    override fun postData() {
        super.postData()
        val intent = intent ?: return
        // Same loading step as onNewIntent, using the launch intent.
        handleModeAction(intent)
    }

    /**
     * Rebuilds every page from the loaded beans. Beans for which WidgetViewFactory returns null
     * are skipped, so widgetList can be shorter than list, and the indicator is sized from
     * widgetList. Example: 5 beans with one rejected give 4 pages and an indicator count of 4.
     */
    override fun onWidgetsLoaded(list: MutableList<WidgetInfoBean>) {
        AppCommonHelper.markSdkReady(this)
        // Clearing first keeps pages from an earlier load from piling up.
        widgetList.clear()
        for (infoBean in list) {
            val data = infoBean.toMyAppWidgetPo()
            val configured = WidgetViewFactory.createEditProvider(data) ?: continue
            configured.widgetScene = WidgetProviderScene.WIDGET_DETAIL
            widgetList.add(configured)
        }
        listAdapter.setList(widgetList)
        indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetList.size)

        // Posting lets the RecyclerView take the new items before the scroll starts.
        findViewById<RecyclerView>(R.id.rcvList).post {
            // Example: if the intent's widgetCode matches page 2, the list scrolls there. With no
            // match, indexOfFirst gives -1 and the list goes to page 0.
            val pos = widgetList.indexOfFirst { it.configHost.widgetCode == widgetCode }
            // 滚动到传入的小组件，找不到时回到第一个
            findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(if (pos >= 0) pos else 0)
        }
    }

    /**
     * Only marks the helper ready; the weather code is not used.
     */
    override fun onWeatherFetched(weatherCode: Int) {
        AppCommonHelper.markSdkReady(this)
    }

    /**
     * 固定模式下用加载到的小组件重建列表，并同步小组件数据。
     */
    override fun onWidgetUpdated(info: WidgetInfo) {
        AppCommonHelper.markSdkReady(this)
        // Outside pin mode, nothing beyond markSdkReady happens.
        if (mode == MODE_PIN) {
            widgetList.clear()
            // If the factory returns null, the list ends up empty and the indicator count is 0.
            val configured = WidgetViewFactory.createEditProvider(info)
            if (configured != null) {
                configured.widgetScene = WidgetProviderScene.WIDGET_DETAIL
                widgetList.add(configured)
            }
            listAdapter.setList(widgetList)
            indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetList.size)
            findViewById<RecyclerView>(R.id.rcvList)?.post { scrollListToTop() }
            // info.widgetCode is passed as the preset name, and persistWidget still requires both
            // IDs from the intent.
            persistWidget(info.widgetCode)
        }
    }

    /**
     * 将列表平滑滚动到第一个位置。
     */
    private fun scrollListToTop() {
        findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(0)
    }

    /**
     * There are two outcomes. On result 0 the page reports, shows a toast, may post
     * WidgetSaveEvent and WidgetPinEvent, and closes at once. On any other result it reports,
     * toasts, marks the config unchanged and calls requestPinWidget. It then leaves closing to
     * onMessageEvent or to pinTimeoutTask five seconds later.
     */
    override fun onWidgetIndexSet(info: WidgetInfo, result: Int) {
        if (result == 0) {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    currentState?.unlockWay ?: "",
                    hint = getHintText(),
                    widgetCode = info.widgetCode
                )
            )

            ToastUtils.showShort(StringDecoder.decode(""))
            // WidgetSaveEvent is posted here only in edit mode, and only when pinning is not
            // supported.
            if (!WidgetHelper.isPinWidgetSupported()) {
                if (mode == MODE_EDIT) {
                    postUnlockEvent()
                }
            }

            // WidgetPinEvent always goes out in pin mode, but in edit mode only when customText
            // was given.
            if (mode == MODE_PIN) {
                EventBus.getDefault().post(WidgetPinEvent(info.appWidgetId))
            } else if (mode == MODE_EDIT) {
                if (customText.isNotEmpty()) {
                    EventBus.getDefault().post(WidgetPinEvent(info.appWidgetId))
                }
            }
            finish()
        } else {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    currentState?.unlockWay ?: "",
                    hint = getHintText(),
                    widgetCode = info.widgetCode
                )
            )

            ToastUtils.showShort(StringDecoder.decode(""))

            (findViewById<WidgetDetailConfigLayout>(R.id.configContainer)).setChange(false)
            // Because the config was just marked unchanged, onBackPressed will not prompt while
            // the system pin request is pending.
            NewAppWidgetManager.requestPinWidget(this, info)
            // The same pinTimeoutTask instance is removed in onMessageEvent and onDestroy, which
            // is what lets removeCallbacks cancel it.
            mainHandler.postDelayed(pinTimeoutTask, 5000L)
            if (mode == MODE_EDIT) {
                if (customText.isNotEmpty()) {
                    EventBus.getDefault().post(WidgetPinEvent(info.appWidgetId))
                }
            }
        }
    }

    /**
     * Bound to the main looper, so the delayed task may touch views.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Fires five seconds after a pin request unless onMessageEvent or onDestroy removes it first.
     * It restores the add button, may post WidgetSaveEvent, and finishes the page in every mode.
     */
    private val pinTimeoutTask by lazy {
        Runnable {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).showButton()
            // The save event goes out only when mode equals this decoded value.
            if (mode == StringDecoder.decode("")) {
                postUnlockEvent()
            }
            finish()
        }
    }

    /**
     * Carries the current hint and the code from currentState, or an empty code when no state
     * exists.
     */
    private fun postUnlockEvent() {
        EventBus.getDefault().post(WidgetSaveEvent(getHintText(), currentState?.currentWidgetCode ?: ""))
    }

    /**
     * The layout must contain every ID this class looks up: rcvList, rcvIndexList,
     * configContainer, abAddToDesktop, abSaveToMyWidget, tvTitle, tvTips, close, tvGuide and
     * effectsPreview.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_widget_detail_new
    }

    /**
     * 配置有改动时弹出确认框，否则直接返回。
     */
    override fun onBackPressed() {
        val configLayout = findViewById<WidgetDetailConfigLayout>(R.id.configContainer)
        // Without changes in the config area, the page closes at once.
        if (!configLayout.isChanged()) {
            super.onBackPressed()
        } else {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    hint = getHintText(),
                    widgetCode = currentState?.currentWidgetCode ?: ""
                )
            )

            PopupHelper.Builder(this).asCustom(
                CustomDialog(
                    this,
                    StringDecoder.decode(""), "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    object : Callback2<Int> {
                        override fun call(result: Int) {
                            // Result 0 only reports and keeps the page open, result 1 reports and
                            // closes, and any other result does nothing.
                            if (result == 0) {
                                EventTracker.report(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        hint = getHintText(),
                                        widgetCode = currentState?.currentWidgetCode ?: ""
                                    )
                                )
                            } else if (result == 1) {
                                EventTracker.report(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        hint = getHintText(),
                                        widgetCode = currentState?.currentWidgetCode ?: ""
                                    )
                                )
                                finish()
                            }
                        }
                    }
                )
            ).show()
        }
    }

    /**
     * Removing the pending timeout keeps it from finishing the page or touching views after
     * destroy. The unregister matches the register call in initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清除当前小组件解锁状态
        clearCurrentState()

        // 移除Handler中的回调
        mainHandler.removeCallbacks(pinTimeoutTask)

        // 取消EventBus注册
        EventBus.getDefault().unregister(this)
    }

    /**
     * 注册事件、读取启动参数并上报页面展示。
     */
    override fun initViews() {
        super.initViews()
        // Registration happens before the intent check, so onDestroy's unregister always has a
        // matching register.
        EventBus.getDefault().register(this)
        val intent = intent ?: return
        readIntentExtras(intent)
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "",
                StringDecoder.decode(""),
                StringDecoder.decode(if (WidgetHelper.isPinWidgetSupported()) "" else "")
            )
        )
    }

    /**
     * Delivered on the main thread. It cancels the pin timeout, restores the add button and
     * reports; only edit mode closes the page here, while pin mode stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetIdPair) {
        mainHandler.removeCallbacks(pinTimeoutTask)
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).showButton()

        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                hint = getHintText(),
                widgetCode = currentState?.currentWidgetCode ?: ""
            )
        )

        if (mode == MODE_EDIT) {
            finish()
        }
    }

    /**
     * 处理特效预览事件，更新界面上的特效预览显示。
     *
     * @param event EffectEvent 特效预览事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(event: EffectEvent) {
        // Forwards the event's preview index, together with the effectsPreview view, to
        // AvatarEnumLookup.
        AvatarEnumLookup.showEffectPreview(this, findViewById(R.id.effectsPreview), event.previewIndex())
    }
}
