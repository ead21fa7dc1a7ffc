/*
 * Renders a quick-start app grid widget by building an ordinary Android view offscreen, drawing it
 * into a bitmap and pushing that bitmap inside RemoteViews. onRefresh is the entry point: it
 * stores the context, re-parses the grid config, inflates a background layer chosen by widget
 * type, fills its RecyclerView with the configured apps, then calls pushWidgetUpdate.
 * pushWidgetUpdate picks an overlay layout by widget type and column count, sets the rendered
 * bitmap on it and attaches one launch PendingIntent per app slot plus one for the root. The
 * context and layoutView fields are shared state that onRefresh must set before the private
 * helpers can do anything.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundSetter
import unnamed.DeviceStatusMessage
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

class QuickStartGridAdapter(
    widgetId: Int,
    widgetInfo: WidgetInfo
) : WidgetRenderer2(widgetId, widgetInfo, false) {

    /**
     * Set only in onRefresh; any use before the first refresh throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Parsed at construction from widgetInfo and again on each refresh. When null, no grid is
     * filled, no app clicks are bound and the column-count branches fall to their defaults.
     */
    var config: QuickStartGridConfig?
    private var layoutView: View? = null
    private val xPanelConfig: XPanelConfig =
        XPanelConfig.createForWidgetType(widgetInfo.widgetType)
    /**
     * Click targets in the overlay layout, matched to apps by list position: the app at index 0
     * gets tvIndex1 and index 4 gets tvIndex5, across 25 slots.
     */
    private var tvIndexIds = listOf(
        R.id.tvIndex1,
        R.id.tvIndex2,
        R.id.tvIndex3,
        R.id.tvIndex4,
        R.id.tvIndex5,
        R.id.tvIndex6,
        R.id.tvIndex7,
        R.id.tvIndex8,
        R.id.tvIndex9,
        R.id.tvIndex10,
        R.id.tvIndex11,
        R.id.tvIndex12,
        R.id.tvIndex13,
        R.id.tvIndex14,
        R.id.tvIndex15,
        R.id.tvIndex16,
        R.id.tvIndex17,
        R.id.tvIndex18,
        R.id.tvIndex19,
        R.id.tvIndex20,
        R.id.tvIndex21,
        R.id.tvIndex22,
        R.id.tvIndex23,
        R.id.tvIndex24,
        R.id.tvIndex25
    )

    init {
        config = widgetInfo.parseConfig(QuickStartGridConfig::class.java)
    }

    /**
     * 推送更新
     */
    private fun pushWidgetUpdate() {
        val layoutView = layoutView ?: return
        val remoteViews = inflateRemoteViews()
        // sizes holds width then height, used as bitmap dimensions so the drawn image matches the
        // widget's current size.
        val sizes = WidgetHelper.getWidgetSize(context, setting)
        // 设置图片
        WidgetHelper.createBitmapFromView(
            layoutView,
            sizes[0],
            sizes[1]
        ).let {
            remoteViews.setImageViewBitmap(com.galvafen.xybz.R.id.bg, it)
        }

        // Slot clicks launch each app, while rootView gets the renderer's own intent for taps
        // outside the slots.
        bindAppClicks(remoteViews, config?.appList)
        remoteViews.setOnClickPendingIntent(
            com.galvafen.xybz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        // Replaces the whole content of this widget id with the new RemoteViews.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    private fun bindAppClicks(
        remoteViews: RemoteViews,
        appList: List<QuickStartApp4DbBean>?
    ) {
        // A null list leaves every slot without a click action.
        if (appList == null) return
        appList.forEachIndexed { index, quickStartApp4DbBean ->
            val shortcutIntent = WidgetHelper.getShortcutIntent(quickStartApp4DbBean.appPackName)
            shortcutIntent?.let {
                // FLAG_IMMUTABLE keeps the intent unmodifiable by the host; FLAG_UPDATE_CURRENT
                // makes a matching existing PendingIntent take this intent's extras.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    widgetId,
                    it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                remoteViews.setOnClickPendingIntent(tvIndexIds[index], pendingIntent)
            }
        }
    }

    /**
     * 根据小部件类型和图标列数选择布局
     */
    private fun inflateRemoteViews(): RemoteViews {
        // Outer choice by widget type, inner by configured column count; any count not listed, or
        // a null config, takes the widest layout. For example, a 42 widget with 3 columns gets
        // column6, a 22 widget with 5 gets column4, and every type other than 44 or 42 uses the 22
        // layouts.
        return when (setting.widgetType) {
            WidgetType.Quick_Start_Grid_44.code -> when (config?.iconColumnNum?.curNum) {
                5 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
                }
                else -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
                }
            }
            WidgetType.Quick_Start_Grid_42.code -> when (config?.iconColumnNum?.curNum) {
                4 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column4)
                }
                5 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column5)
                }
                6 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column6)
                }
                else -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column6)
                }
            }
            else -> when (config?.iconColumnNum?.curNum) {
                2 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column2)
                }
                3 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column3)
                }
                4 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column4)
                }
                else -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column4)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        // Both a null config and a missing rcvList view return early and leave the grid empty.
        val quickStartConfig = config ?: return
        val bean = arrayListOf<QuickStartAppBean>()
        quickStartConfig.appList.forEach {
            bean.add(it.toBean())
        }

        val recyclerView = layoutView?.findViewById<RecyclerView>(com.galvafen.xybz.R.id.rcvList) ?: return
        Tag.fallbackTag(StringDecoder.decode("") + quickStartConfig)
        val iconCount = quickStartConfig.iconColumnNum.curNum
        val cornerType = quickStartConfig.iconCorner.corner
        // The span count equals the column count, so 4 columns with 10 apps gives rows of 4, 4 and
        // 2.
        recyclerView.layoutManager = GridLayoutManager(context, iconCount)
        val adapter = QuickStartGridListAdapter(context, setting)
        recyclerView.adapter = adapter
        // Item size and corner unit are set before setList so the first bind already uses them.
        adapter.setItemSize(iconCount)
        adapter.setRadiusUnit(cornerType)
        adapter.setList(bean)
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        setting: WidgetSettings,
        widgetInfo: WidgetInfo,
    ) {
        this.context = context
        // Reads the renderer's own setting field rather than the setting parameter.
        config = this.setting.parseConfig(QuickStartGridConfig::class.java)
        // The 22 and 42 types each have their own first layer; every other type, 44 included, uses
        // the 44 layout.
        val layoutView = when (widgetInfo.widgetType) {
            WidgetType.Quick_Start_Grid_22.code -> View.inflate(
                context,
                R.layout.view_widget_quick_start_grid_22_layer1,
                null
            )
            WidgetType.Quick_Start_Grid_42.code -> View.inflate(
                context,
                R.layout.view_widget_quick_start_grid_42_layer1,
                null
            )
            else -> {
                View.inflate(
                    context,
                    R.layout.view_widget_quick_start_grid_44_layer1,
                    null
                )
            }
        }
        // The background is applied only when a color is configured; the callback handed to
        // BackgroundSetter paints imgBg white.
        config?.backgroundColor?.let {
            val imgBgView = layoutView.findViewById<ImageView>(com.galvafen.xybz.R.id.imgBg)
            BackgroundSetter.setBackground(context, imgBgView, it) {
                imgBgView.setBackgroundColor(Color.WHITE)
            }
        }
        // Stored before setupRecyclerView and pushWidgetUpdate, since both read this field and
        // return early while it is null.
        this.layoutView = layoutView
        setupRecyclerView()
        pushWidgetUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(t: DeviceStatusMessage) {
    }
}
