/*
 * Drives editing and preview of a quick-start app grid widget in three sizes. The stored config,
 * or a default built from the widget code, is loaded once. Saved apps are merged with the default
 * apps, and only a leading slice is shown in a RecyclerView grid whose length depends on widget
 * code and column count. Edit calls update both the shared config object and the adapter, so
 * getWidgetCode can serialize what is on screen. The adapter stays null until initWidget runs
 * setupRecyclerView, so adapter-based edits before that do nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.BackgroundSetter
import unnamed.EditCallback
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.ImageBgSetter
import unnamed.StringCipher
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/**
 * 快捷启动宫格组件布局控制
 */
class QuickStartGridProvider(data: WidgetInfo) : EditProvider(data) {
    /**
     * Set by setCallback and given the tapped app on each item click.
     */
    var listener: EditCallback? = null

    /**
     * Created in setupRecyclerView; it holds the apps actually shown and edited, while appList
     * keeps the full merged list.
     */
    private var adapter: QuickStartGridListAdapter? = null

    /**
     * Shared mutable state: every setter writes into it, and getWidgetCode serializes it as a
     * whole.
     */
    private var config: QuickStartGridConfig

    private var appList: ArrayList<QuickStartAppBean>

    init {
        // With no stored config, the defaults for this widget code are used.
        config = configHost.getConfig(QuickStartGridConfig::class.java)
            ?: QuickStartGridConfig.createForWidgetType(configHost.widgetCode)
        appList = loadAppList()
    }

    /**
     * Returns null when there is no adapter or the selected position is negative; otherwise
     * returns the adapter item at that position.
     */
    private fun getSelectedBean(): QuickStartAppBean? {
        val list = adapter?.data
        val position = adapter?.getSelectedPosition() ?: -1
        if (position < 0) {
            return null
        }
        return list?.get(position)
    }

    /**
     * Copies the leading slice of appList, for example the first 9 apps for the 22 widget with 3
     * columns.
     */
    private fun getVisibleApps(): ArrayList<QuickStartAppBean> {
        val number = getMaxVisibleCount()
        return ArrayList(appList.subList(0, number))
    }

    /**
     * Saved apps come first in their stored order, and defaults are appended only if their package
     * name is new. For example, saved [A, B] with defaults [B, C] gives [A, B, C]. Duplicates
     * inside the saved list itself are kept.
     */
    private fun loadAppList(): ArrayList<QuickStartAppBean> {
        val customApps = configHost.getConfig(QuickStartGridConfig::class.java)?.appList
        val merged = ArrayList<QuickStartAppBean>()
        val existingPackages = HashSet<String>()
        val defaultExamples = QuickStartGridConfig.createForWidgetType(configHost.widgetCode).appList

        // 之前的配置
        customApps?.forEach { customApp ->
            merged.add(customApp.toBean())
            existingPackages.add(customApp.appPackName)
        }

        // 新增的app
        defaultExamples.forEach { defaultApp ->
            if (!existingPackages.contains(defaultApp.appPackName)) {
                merged.add(defaultApp.toBean())
            }
        }

        return merged
    }

    private fun setupRecyclerView(context: Context) {
        val recyclerView = requireRootView().findViewById<RecyclerView>(R.id.rcvList)
        // The grid span count is the configured column count.
        val layoutManager = GridLayoutManager(context, config.iconColumnNum.curNum)
        recyclerView.layoutManager = layoutManager

        adapter = QuickStartGridListAdapter(context, configHost)
        // Items can be selected only in the detail scene.
        if (widgetScene == WidgetProviderScene.WIDGET_DETAIL) {
            adapter?.setSelectionEnabled(true)
        }
        adapter?.setItemSize(config.iconColumnNum.curNum)
        adapter?.setRadiusUnit(config.iconCorner.corner)
        recyclerView.adapter = adapter
        adapter?.setNewData(this@QuickStartGridProvider.getVisibleApps())

        // The whole list is redrawn so the previous highlight clears before the tapped bean is
        // passed to listener.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as QuickStartAppBean
            this@QuickStartGridProvider.adapter?.setSelectedPosition(position)
            this@QuickStartGridProvider.adapter?.notifyDataSetChanged()
            listener?.onAppSelected(bean)
        }
    }

    /**
     * Maps widget code and column count to the number of visible apps; any unlisted pair gives 4.
     * For example, the 42 widget with 5 columns shows 10, while the 44 widget shows 25 only at 5
     * columns.
     */
    private fun getMaxVisibleCount(): Int {
        val columns = config.iconColumnNum.curNum
        return when (configHost.widgetCode) {
            WidgetType.Quick_Start_Grid_22.code -> when (columns) {
                2 -> 4
                3 -> 9
                4 -> 16
                else -> 4
            }

            WidgetType.Quick_Start_Grid_42.code -> when (columns) {
                4 -> 4
                5 -> 10
                6 -> 18
                else -> 4
            }

            WidgetType.Quick_Start_Grid_44.code -> when (columns) {
                5 -> 25
                else -> 4
            }

            else -> 4
        }
    }

    /**
     * Replaces config.appList with the current adapter items converted to db beans, then returns
     * the whole config as JSON, including corner, alpha, columns and background.
     */
    override fun getWidgetCode(): String {
        val selectedIds = ArrayList<QuickStartApp4DbBean>()
        adapter?.data?.forEach {
            selectedIds.add(it.toDbBean())
        }
        config.appList = selectedIds

        // 保存
        return GsonUtils.toJson(config)
    }

    /**
     * Swaps the bean into the selected slot. A negative or out-of-range position throws, and the
     * exception is caught and printed, so the list is left unchanged.
     */
    override fun addQuickStartApp(bean: QuickStartAppBean) {
        adapter?.apply {
            try {
                val selectedPosition = adapter?.getSelectedPosition() ?: 0
                adapter?.data?.set(selectedPosition, bean)
                adapter?.notifyItemChanged(selectedPosition)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores the corner in config and redraws every item with the new radius.
     */
    override fun setIconCorner(iconCorner: EditConfig.IconCorner) {
        config.iconCorner = iconCorner
        adapter?.setRadiusUnit(iconCorner.corner)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Alpha is also kept in config so it is saved; if imgBg is not found, only the super call
     * applies.
     */
    override fun setBackgroundAlpha(size: Int) {
        super.setBackgroundAlpha(size)
        config.alpha = size
        val imageView = requireRootView().findViewById<ImageView>(com.galvafen.xybz.R.id.imgBg)
        imageView?.let { ImageBgSetter.setAlpha(it, size) }
    }

    override fun setCallback(w: EditCallback) {
        listener = w
    }

    /**
     * Supplies every app the picker can offer, not just the ones on the grid.
     */
    override fun getQuickStartApps(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getAllAppList()
    }

    /**
     * The 44 widget gets the same options as the other sizes except the column-count option.
     * PhotoSelect uses the selected app's fileUrl, or an empty string when nothing is selected.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return if (configHost.widgetCode == WidgetType.Quick_Start_Grid_44.code) {
            val backgroundColor = config.backgroundColor
            val url = getSelectedBean()?.fileUrl ?: ""
            val alpha = config.alpha
            val iconCorner = config.iconCorner
            val selectedBean = getSelectedBean()

            listOf(
                EditConfig.BackgroundColor(backgroundColor),
                EditConfig.PhotoSelect(url),
                EditConfig.Alpha(alpha),
                iconCorner,
                EditConfig.AppSelect(selectedBean)
            )
        } else {
            val backgroundColor = config.backgroundColor
            val url = getSelectedBean()?.fileUrl ?: ""
            val alpha = config.alpha
            val iconColumnNum = config.iconColumnNum
            val iconCorner = config.iconCorner
            val selectedBean = getSelectedBean()

            listOf(
                EditConfig.BackgroundColor(backgroundColor),
                EditConfig.PhotoSelect(url),
                EditConfig.Alpha(alpha),
                EditConfig.IconColumnNum(iconColumnNum),
                iconCorner,
                EditConfig.AppSelect(selectedBean)
            )
        }
    }

    /**
     * Saves the icon of each displayed app, then tracks an event with three joined name lists: all
     * available apps, the displayed apps, and the displayed apps whose fileUrl is set.
     */
    override fun saveWidget() {
        adapter?.data?.forEach {
            WidgetHelper.saveAppIcon(requireRootView().context, it)
        }

        val builtInStr =
            QuickStartWidgetHelper.getAllAppList().joinToString(StringCipher.decrypt("")) { it.appName }
        val addStr = adapter?.data?.map { it.appName }
            ?.joinToString(StringCipher.decrypt("")) ?: ""
        val deleteStr = adapter?.data?.filter { it.fileUrl.isNotEmpty() }?.map { it.appName }
            ?.joinToString(StringCipher.decrypt("")) ?: ""
        EventTracker.trackEvent(
            StringCipher.decrypt(""), EventTracker.createEvent(StringCipher.decrypt(""),
            StringCipher.decrypt(""),
                StringCipher.decrypt(""), builtInStr,
                addStr, deleteStr, skinName = configHost.widgetCode, icon_corner = config.iconCorner.corner.toString(), aspect_ratio = config.iconColumnNum.curNum.toString()))
    }

    /**
     * Applies the stored config to the views; the grid must be built first so the adapter exists
     * for later edits.
     */
    override fun initWidget(context: Context) {
        // 1. 初始化RecyclerView
        setupRecyclerView(context)

        // 2. 设置背景色
        setColorChoose(config.backgroundColor)

        // 4. 设置背景透明度
        setBackgroundAlpha(config.alpha)
    }


    /**
     * 重写此方法实现layer1资源id获取
     */
    override fun getLayoutResIdForName(name: String): Int {
        // Unknown codes fall back to the 22 layout.
        return when (name) {
            WidgetType.Quick_Start_Grid_22.code -> R.layout.view_widget_quick_start_grid_22_layer1
            WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
            WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer1
            else -> R.layout.view_widget_quick_start_grid_22_layer1
        }
    }

    /**
     * Rebuilds the grid for the new column count. Current adapter items are kept in order, so
     * replaced apps survive, and unseen apps from appList fill the rest up to the new visible
     * count. For example, the 22 widget going from 2 to 3 columns keeps its 4 items and adds 5
     * more, giving 9.
     */
    override fun setIconColumnNum(num: IconColumnNumBean) {
        // 保存配置
        config.iconColumnNum = num

        // 更新adapter
        val layoutManager = GridLayoutManager(requireRootView().context, num.curNum)
        requireRootView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = layoutManager
        adapter?.setItemSize(num.curNum)

        // 重新设置数据
        val number = getMaxVisibleCount()
        val currentApps = adapter?.data
        val mergedApps = ArrayList<QuickStartAppBean>()
        val existingAppPackages = HashSet<String>()
        // 计算应用程序列表
        currentApps?.forEach { existingApp ->
            mergedApps.add(existingApp)
            existingAppPackages.add(existingApp.appPackName)
        }
        appList.forEach { newApp ->
            if (!existingAppPackages.contains(newApp.appPackName)) {
                mergedApps.add(newApp)
            }
        }

        adapter?.setNewData(ArrayList(mergedApps.subList(0, number)))
        adapter?.notifyDataSetChanged()
    }

    /**
     * Writes the label into the selected app's fileUrl, which feeds PhotoSelect in getEditConfigs
     * and the fileUrl filter in saveWidget. Failures are caught as in addQuickStartApp.
     */
    override fun setLabel(label: String) {
        adapter?.apply {
            try {
                val selectedPosition = adapter?.getSelectedPosition() ?: 0
                adapter?.data?.get(selectedPosition)?.fileUrl = label
                adapter?.notifyItemChanged(selectedPosition)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The parameter shadows the field, so the qualified this is needed to store it. The callback
     * paints imgBg white.
     */
    override fun setColorChoose(config: BackgroundColorChoose) {
        this@QuickStartGridProvider.config.backgroundColor = config
        val imgBg = requireRootView().findViewById<ImageView>(com.galvafen.xybz.R.id.imgBg)
        BackgroundSetter.setBackground(requireRootView().context, imgBg, config) {
            imgBg.setBackgroundColor(Color.WHITE)
        }
    }
}
