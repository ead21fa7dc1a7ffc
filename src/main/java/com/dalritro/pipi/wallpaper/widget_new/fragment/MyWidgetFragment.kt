/*
 * Shows a list of widget entries in one of two modes and routes taps on rows and child views to
 * adding, pinning, deleting, detail or navigation actions. The mode is chosen by comparing
 * currentType with addType or installedType. Loading goes through the lazily created WidgetManager
 * presenter, which is attached to this fragment as its view. initListeners picks which presenter
 * query runs, and refreshList and matching WidgetChangeEvent events re-run it. A main-thread
 * Handler holds a delayed guide-dialog fallback after a pin request, which a WidgetIdPair event or
 * view destruction cancels. Most taps that lead to an action are first reported through
 * EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetAppListener
import unnamed.WidgetChangeEvent
import unnamed.WidgetEditData
import unnamed.WidgetGuideHelper
import unnamed.WidgetHelper
import unnamed.WidgetIdPair
import unnamed.WidgetManager
import unnamed.WidgetSizeHelper

/**
 * 我的小组件 Fragment
 */
class MyWidgetFragment : BaseFragment(), WidgetAppListener {
    companion object {
        @JvmField
        val addType = StringDecoder.decrypt("")
        @JvmField
        val installedType = StringDecoder.decrypt("")
    }

    // 选中的widget（非0时点击条目直接添加）
    var selectedCount = 0
    
    // 目标尺寸（比例名称）
    var targetPackage: String = StringDecoder.decrypt("")

    // 当前类型：add 或 installed
    private var currentType = StringDecoder.decrypt("")

    // Presenter
    private val presenter: WidgetManager by lazy { WidgetManager().apply { attachView(this@MyWidgetFragment) } }

    // Adapter
    private val adapter: MyWidgetAdapter by lazy { MyWidgetAdapter(targetPackage) }

    // 引导弹窗延迟显示
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Fallback posted five seconds after a pin request. It shows the guide dialog only if
     * currentType still equals the value decoded here when it runs. It calls requireContext, so it
     * is removed in onDestroyView to keep it from running once the view is gone.
     */
    private val pinOverTimeRunnable: Runnable by lazy {
        Runnable {
            if (currentType == StringDecoder.decrypt("")) {
                WidgetGuideHelper.showGuideDialog(requireContext())
            }
        }
    }

    /**
     * Pairs with the registration in onFirstVisible, so both onMessageEvent handlers stay
     * subscribed across view recreation until the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Drops any pending guide-dialog fallback so it cannot fire after the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    // 收到回调后取消引导弹窗兜底
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetIdPair) {

        // Any WidgetIdPair event cancels the fallback posted by getAddableWidget; the event
        // contents are not read, and removeCallbacks does nothing if none is pending.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }


    /**
     * Registration happens on first visibility rather than at creation, so events posted before
     * that point are not received.
     */
    override fun onFirstVisible() {
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_my_widget
    }

    /**
     * Progress updates from the presenter are ignored.
     */
    override fun onStateChanged(progress: Int) {

    }

    /**
     * Receives a loaded list and mutates it in place. In add mode one placeholder entry is
     * appended before the emptiness check, so an add-mode list is never empty and the empty state
     * can appear only in the other mode. For example, two addable widgets produce three rows, the
     * last being the placeholder, while two installed widgets produce two rows.
     */
    override fun setWidgetList(list: ArrayList<WidgetEditData>) {
        // add 类型在末尾添加占位数据，用于显示"更多组件"
        if (currentType == addType) {
            list.add(WidgetEditData(category = StringDecoder.decrypt(""), name = StringDecoder.decrypt("")))
        }
        // 更新列表显示
        if (list.isEmpty()) {
            // The empty-state layout and the RecyclerView are always toggled as a pair. The
            // adapter is updated in both branches, so an empty result also clears old rows.
            requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvWidget).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvWidget).visibility = View.VISIBLE
        }
        adapter.setList(list)
    }

    /**
     * 切换到添加模式
     */
    fun switchToAddMode() {
        // Only changes the mode and the adapter's edit flag and does not reload anything. Click
        // handlers read currentType at tap time, so they follow the change at once. The exposure
        // listener is attached only if add mode was already set when loadData ran.
        currentType = addType
        adapter.setEditMode(true)
    }

    /** Reloads the list once the fragment has its view. */
    fun refreshList() {
        // Guarded on view because initListeners leads to presenter calls and setWidgetList uses
        // requireView; before the view exists this is a no-op.
        if (view != null) initListeners()
    }

    /**
     * Starts the data load for targetPackage. Add mode queries addable widgets, and every other
     * value of currentType queries installed ones.
     */
    override fun initListeners() {
        // 根据 currentType 加载不同数据
        if (currentType == addType) {
            presenter.getAddableWidgets(targetPackage)
        } else {
            presenter.getInstalledWidgets(targetPackage)
        }
    }

    /**
     * The first access to adapter here creates it with the targetPackage value at that moment.
     * Later changes to targetPackage reach the presenter queries but not the adapter.
     */
    override fun initViews() {
        super.initViews()

        // 设置RecyclerView
        requireView().findViewById<RecyclerView>(R.id.rvWidget).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter
    }

    /**
     * Wires all click and exposure handling. Handlers decide by currentType when tapped; only the
     * exposure listener depends on the mode at the time this runs.
     */
    override fun loadData() {
        // 注册子View点击
        adapter.addChildClickViewIds(R.id.tvInstallation, R.id.ivDelete, R.id.tvWatchMore)
        
        // Item点击
        adapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data
            // Rows respond only in add mode with a nonzero selectedCount, or in installed mode. In
            // add mode with selectedCount 0, a row tap does nothing. Positions past the list end
            // and rows that are not WidgetEditData are skipped.
            if (currentType == addType && selectedCount != 0) {
                // add 类型 + 选中了widget：整个item都可以点击
                if (position >= list.size) return@setOnItemClickListener
                val item = (list[position] as? WidgetEditData) ?: return@setOnItemClickListener

                // 埋点：添加
                EventTracker.track(
                    StringDecoder.decrypt(""),
                    EventTracker.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        ratio = WidgetSizeHelper.mapRatioName(targetPackage),
                        widgetName = item.title
                    )
                )
                
                // selectedCount is passed through unchanged. Right after adding, launchAndFinish
                // leaves this screen and finishes the host activity.
                NewAppWidgetManager.addWidget(requireContext(), item, selectedCount)
                // 启动目标页面并关闭当前页面
                launchAndFinish()
            } else if (currentType == installedType) {
                // installed 类型：点击item跳转到详情页
                if (position >= list.size) return@setOnItemClickListener
                val item = (list[position] as? WidgetEditData) ?: return@setOnItemClickListener

                // 埋点：点击小组件详情
                EventTracker.track(
                    StringDecoder.decrypt(""),
                    EventTracker.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        widgetName = item.title
                    )
                )
                // 跳转到 WidgetDetailAct，传递小组件数据
                WidgetDetailAct.startWithWidget(requireContext(), item)
            }
        }
        
        // 子View点击
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as? WidgetEditData ?: return@setOnItemChildClickListener
            // Dispatches by child view id. Each branch checks the mode first, so a tap in the
            // wrong mode does nothing.
            when (view.id) {
                R.id.ivDelete -> {
                    // 删除按钮点击：只在 installed 模式下有效
                    if (currentType == installedType) {
                        // 埋点：删除按钮点击
                        EventTracker.track(
                            StringDecoder.decrypt(""),
                            EventTracker.buildParams(
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                apkName = item.sizeCode,
                                widgetName = item.title
                            )
                        )
                        // The dialog callback treats 0 as confirm. Any other value counts as
                        // cancel and is only tracked.
                        DialogHelper.Builder(requireContext()).asCustom(
                            CustomDialog(
                                requireActivity(),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                Callback2<Int> { param ->
                                    when (param) {
                                        0 -> {
                                            // 埋点：确认删除
                                            EventTracker.track(
                                                StringDecoder.decrypt(""),
                                                EventTracker.buildParams(
                                                    StringDecoder.decrypt(""),
                                                    StringDecoder.decrypt(""),
                                                    StringDecoder.decrypt(""),
                                                    StringDecoder.decrypt(""),
                                                    apkName = item.sizeCode,
                                                    widgetName = item.title
                                                )
                                            )
                                            // Deletion is handed to the presenter together with
                                            // targetPackage; nothing in this handler reloads the
                                            // list directly.
                                            presenter.deleteWidget(item, targetPackage)
                                        }
                                        else -> {
                                            // 埋点：取消删除
                                            EventTracker.track(
                                                StringDecoder.decrypt(""),
                                                EventTracker.buildParams(
                                                    StringDecoder.decrypt(""),
                                                    StringDecoder.decrypt(""),
                                                    StringDecoder.decrypt(""),
                                                    StringDecoder.decrypt(""),
                                                    apkName = item.sizeCode,
                                                    widgetName = item.title
                                                )
                                            )
                                        }
                                    }
                                }
                            )
                        ).show()
                    }
                }
                R.id.tvInstallation -> {
                    // 安装按钮点击：只在 installed 模式下有效
                    if (currentType == installedType) {
                        // 埋点：安装
                        EventTracker.track(
                            StringDecoder.decrypt(""),
                            EventTracker.buildParams(
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                apkName = item.sizeCode,
                                widgetName = item.title
                            )
                        )
                        // Starts the pin flow for this installed item, which may post the delayed
                        // fallback.
                        getAddableWidget(item)
                    }
                }
                R.id.tvWatchMore -> {
                    // 更多组件点击：只在 add 模式下有效
                    if (currentType == addType) {
                        // 埋点：查看更多组件
                        EventTracker.track(
                            StringDecoder.decrypt(""),
                            EventTracker.buildParams(
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt(""),
                                StringDecoder.decrypt("")
                            )
                        )
                        // 跳转到 MainActivity
                        if (MainActivity.isInitDone()) {
                            // MainActivity 已启用，直接跳转
                            val intent = Intent(requireContext(), MainActivity::class.java)
                            // isInitDone chooses the target: MainActivity is opened with
                            // CLEAR_TOP, so activities above an existing MainActivity in the task
                            // are finished; otherwise MyLauncherActivity is started instead.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        } else {
                            // MainActivity 未启用，跳转到 MyLauncherActivity
                            val intent = Intent(requireContext(), MyLauncherActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        
        // 设置跳转按钮点击事件
        requireView().findViewById<TextView>(R.id.tvGoToAdd).setOnClickListener {
            // Tracking happens only in installed mode, but in both modes the button goes back
            // through onBackPressed.
            if (currentType == installedType) {
                // 埋点：点击添加按钮
                EventTracker.track(
                    StringDecoder.decrypt(""),
                    EventTracker.buildParams(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        ratio = WidgetSizeHelper.mapRatioName(targetPackage)
                    )
                )
            }
            requireActivity().onBackPressed()
        }
        // 添加曝光监听器（仅在 add 模式下）
        if (currentType == addType) {
            // Exposure tracking is attached only when add mode was set before loadData ran.
            // Switching the mode later neither adds nor removes this listener.
            requireView().findViewById<RecyclerView>(R.id.rvWidget).addOnScrollListener(
                object : ItemExposureOnScrollListener<Int>() {
                    override fun onItemExposed(position: Int, item: Int) {
                        // The item argument is not used; the row is looked up again in the adapter
                        // data at this position, after a bounds check.
                        if (position >= 0 && position < adapter.data.size) {
                            val widgetData = adapter.data[position]
                            // 埋点：组件曝光
                            EventTracker.track(
                                StringDecoder.decrypt(""),
                                EventTracker.buildParams(
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""),
                                    ratio = WidgetSizeHelper.mapRatioName(targetPackage),
                                    widgetName = widgetData.title
                                )
                            )
                        }
                    }

                    // The boundary is the current row count, which in add mode includes the
                    // placeholder row.
                    override fun getExposureBoundary(): Int {
                        return adapter.data.size
                    }

                    // Returns whether a row counts as exposed, together with its id. Out-of-range
                    // positions and rows whose title equals the decoded value are rejected with
                    // (false, null). With three rows, for example, position 3 yields (false,
                    // null).
                    override fun checkItemExposure(position: Int): kotlin.Pair<Boolean, Int?> {
                        if (position >= 0 && position < adapter.data.size) {
                            val widgetData = adapter.data[position]
                            // 过滤掉占位数据
                            if (widgetData.title == StringDecoder.decrypt("")) {
                                return kotlin.Pair(false, null)
                            }
                            return kotlin.Pair(true, widgetData.id)
                        }
                        return kotlin.Pair(false, null)
                    }

                })
        }
    }

    /**
     * On devices that support pinning, the system request is sent and the fallback is scheduled
     * 5000 ms later. Otherwise the guide dialog appears at once. Tapping again before the fallback
     * fires posts the same runnable a second time; a single removeCallbacks clears every pending
     * post of it.
     */
    private fun getAddableWidget(widgetData: WidgetEditData) {
        // 调用系统弹窗添加Widget
        if (WidgetHelper.isPinWidgetSupported()) {
            // 支持Pin功能，添加widget
            NewAppWidgetManager.requestPinWidget(requireContext(), widgetData)
            // 如果没有回调，展示引导弹窗兜底（延迟显示，给系统弹窗时间显示）
            mainHandler.postDelayed(pinOverTimeRunnable, 5000)
        } else {
            // 不支持，显示引导弹窗
            WidgetGuideHelper.showGuideDialog(requireContext())
        }
    }

    // 比例匹配时重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetChangeEvent) {
        // Only events that match targetPackage trigger a reload. The reload re-runs the presenter
        // query for the current mode.
        if (WidgetSizeHelper.matchesRatio(event, targetPackage)) {
            initListeners()
        }
    }

    /**
     * 启动目标页面并关闭当前Activity
     */
    private fun launchAndFinish() {
        // The action and the category come from decoded strings. The flags are assigned rather
        // than added, so NEW_TASK replaces any others. The hosting activity is finished right
        // after the launch.
        val intent = Intent(StringDecoder.decrypt(""))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(StringDecoder.decrypt(""))
        startActivity(intent)
        requireActivity().finish()
    }
}
