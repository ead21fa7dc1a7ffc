/*
 * Renders an astronaut-themed XPanel home-screen widget by inflating an ordinary View layout
 * off-screen, filling it with device status, drawing it into a bitmap and sending that bitmap
 * inside RemoteViews to AppWidgetManager. onRefresh picks the layer-one layout by type code,
 * applies text and background colors, stores the view in rootView and the context, then calls
 * updateSystemInfo and pushUpdate. The EventBus subscriber later reuses the same rootView, updates
 * only the items named in the message and calls pushUpdate again. Until onRefresh has set
 * rootView, the update methods skip their work and pushUpdate returns early, so the lateinit
 * context is never read before it is assigned.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundSetter
import unnamed.DeviceStatusMessage
import unnamed.StringCipher
import unnamed.TextColorUpdater
import unnamed.WallpaperSettings
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

/**
 * Inherits widgetId, setting, createRemoteViews and createPendingIntent from WidgetRenderer2, and
 * uses them when it builds and pushes the widget.
 */
class XPanelAstronautAdapter(
    widgetId: Int,
    widgetInfo: WidgetInfo
) : WidgetRenderer2(widgetId, widgetInfo) {

    private var rootView: View? = null
    /**
     * Default config for this type code; it is used whenever setting.parseConfig returns null, and
     * its colors are applied inside the color-setting callbacks in onRefresh.
     */
    private var config = XPanelConfig.createForWidgetType(widgetInfo.typeCode)
    /**
     * Assigned in onRefresh before rootView, and read only in pushUpdate, which returns early
     * while rootView is still null.
     */
    private lateinit var context: Context
    /**
     * Looks the views up on each call, and the safe calls skip any id the current layout lacks;
     * isDataConnected selects both the icon and the label.
     */
    private fun updateCellular(monitorSettings: WallpaperSettings) {

        rootView?.run {
            val ivCellular: ImageView? = findViewById(R.id.ivCellular)
            val tvCellular: TextView? = findViewById(R.id.tvCellular)
            if (monitorSettings.isDataConnected) {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
                tvCellular?.text = StringCipher.decrypt("")
            } else {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
                tvCellular?.text = StringCipher.decrypt("")
            }
        }
    }

    private fun updateWifi(monitorSettings: WallpaperSettings) {

        rootView?.run {
            val wifi: ImageView? = findViewById(R.id.ivWifi)
            val tvWifi: TextView? = findViewById(R.id.tvWifi)
            if (monitorSettings.isWifiEnabled) {
                wifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
                tvWifi?.text = StringCipher.decrypt("")
            } else {
                wifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
                tvWifi?.text = StringCipher.decrypt("")
            }
        }
    }

    /**
     * Applies the same pattern as updateWifi to the Bluetooth icon and label, switching on
     * isBluetoothEnabled.
     */
    private fun updateBluetooth(monitorSettings: WallpaperSettings) {
        rootView?.run {
            val bluetooth: ImageView? = findViewById(R.id.ivBluetooth)
            val tvBluetooth: TextView? = findViewById(R.id.tvBluetooth)
            if (monitorSettings.isBluetoothEnabled) {
                bluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
                tvBluetooth?.text = StringCipher.decrypt("")
            } else {
                bluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
                tvBluetooth?.text = StringCipher.decrypt("")
            }
        }
    }

    private fun updateBrightness(monitorSettings: WallpaperSettings) {
        rootView?.run {
            val brightness: ImageView? = findViewById(R.id.ivBrightness)
            val tvBrightness: TextView? = findViewById(R.id.tvBrightness)
            // Only a brightness above zero selects the "on" icon, so zero and negative values both
            // show the second icon.
            if (monitorSettings.brightness > 0) {
                brightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
                tvBrightness?.text = StringCipher.decrypt("")
            } else {
                brightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
                tvBrightness?.text = StringCipher.decrypt("")
            }
        }
    }

    /**
     * Sets both battery and storage views. 100.0f makes the storage ratio floating point, so with
     * 32 GB used of 128 GB it computes 32 × 100 / 128 = 25.0 and does not round down to a whole
     * percent.
     */
    private fun updateBattery(monitorSettings: WallpaperSettings) {
        rootView?.run {
            val pbBattery: ProgressBar? = findViewById(com.galvafen.xybz.R.id.pbBattery)
            pbBattery?.progress = monitorSettings.batteryLevel
            val tvBattery: TextView? = findViewById(com.galvafen.xybz.R.id.tvBattery)
            // A battery level of 57 shows as "57%".
            tvBattery?.text = "${monitorSettings.batteryLevel}%"
            val pbStorage: CircularProgressBar? = findViewById(R.id.pbStorage)
            pbStorage?.progress =
                monitorSettings.sdCardSpace.used * 100.0f / monitorSettings.sdCardSpace.total
            val tvLastStorage: TextView? = findViewById(R.id.tvLastStorage)
            tvLastStorage?.text =
                StringCipher.decrypt("") + WidgetHelper.formatFileSize(monitorSettings.sdCardSpace.used)
            val tvTotalStorage: TextView? = findViewById(R.id.tvTotalStorage)
            tvTotalStorage?.text =
                StringCipher.decrypt("") + WidgetHelper.formatFileSize(monitorSettings.sdCardSpace.total)
        }
    }

    /**
     * Draws the live rootView into a bitmap and places it as the bg image of a layer-two
     * RemoteViews. It then sets text colors and click targets on the remote layout and replaces
     * the whole widget, so each call resends every view.
     */
    private fun pushUpdate() {
        val view = rootView ?: return
        // The config is parsed again on every push, so a color changed in settings takes effect on
        // the next update without a new onRefresh.
        val xPanelConfig = setting.parseConfig(XPanelConfig::class.java) ?: config
        // The bitmap size depends on the type: 305×145 dp for 42, 305×320 dp for 44, and a 140 dp
        // square for every other code, converted to pixels through dimension resources.
        val remoteView = when (setting.typeCode) {
            WidgetType.XPanel_Astronaut_42.code -> {
                val layer2View = createRemoteViews(
                    context,
                    R.layout.view_xpanel_astronaut_42_1_layer2,
                )
                val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                val bitmap = WidgetHelper.createBitmapFromView(view, width, height)
                layer2View.setImageViewBitmap(com.galvafen.xybz.R.id.bg, bitmap)
                layer2View
            }

            WidgetType.XPanel_Astronaut_44.code -> {
                val layer2View = createRemoteViews(
                    context,
                    R.layout.view_xpanel_astronaut_44_1_layer2,
                )
                val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                val bitmap = WidgetHelper.createBitmapFromView(view, width, height)
                layer2View.setImageViewBitmap(com.galvafen.xybz.R.id.bg, bitmap)
                layer2View.setTextColor(R.id.tvDate2, xPanelConfig.textColor.color)
                layer2View
            }

            else -> {
                val layer2View = createRemoteViews(
                    context,
                    R.layout.view_xpanel_astronaut_22_1_layer2
                )
                val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                val bitmap = WidgetHelper.createBitmapFromView(view, width, width)
                layer2View.setImageViewBitmap(com.galvafen.xybz.R.id.bg, bitmap)
                layer2View
            }
        }
        // These remote text views are colored here and not in the bitmap, so the configured text
        // color reaches them on every push.
        remoteView.run {
            setTextColor(com.galvafen.xybz.R.id.tvTime, xPanelConfig.textColor.color)
            setTextColor(R.id.tvWeek, xPanelConfig.textColor.color)
            setTextColor(com.galvafen.xybz.R.id.tvDate, xPanelConfig.textColor.color)

            setTextColor(R.id.tvDate2, xPanelConfig.textColor.color)
            setTextColor(R.id.tvAP, xPanelConfig.textColor.color)
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            // FLAG_UPDATE_CURRENT puts the latest intent extras into any matching PendingIntent
            // that already exists.
            val clickCellularOffIntent = PendingIntent.getActivity(
                context,
                100,
                WidgetHelper.createTaskIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            setOnClickPendingIntent(R.id.clickCellular, clickCellularOffIntent)
            val clickWifiIntent = PendingIntent.getActivity(
                context,
                100,
                WidgetHelper.createNewTaskIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            setOnClickPendingIntent(R.id.clickWifi, clickWifiIntent)
            // A tap anywhere on the root that no inner click target handles uses the base class's
            // per-widget intent.
            setOnClickPendingIntent(com.galvafen.xybz.R.id.rootView, createPendingIntent(context, widgetId))
        }
        // Sends the RemoteViews built above for this widgetId, replacing whatever the widget
        // showed before.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteView)
    }

    /**
     * Starts a full rebuild. It inflates a new layer-one view, styles it, fills in every status
     * item and pushes the result; any view stored earlier is dropped.
     */
    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        outer: WidgetSettings,
        widgetInfo: WidgetInfo
    ) {
        val view = when (widgetInfo.typeCode) {
            WidgetType.XPanel_Astronaut_42.code -> {
                View.inflate(
                    context,
                    R.layout.view_xpanel_astronaut_42_1_layer1,
                    null
                )
            }

            WidgetType.XPanel_Astronaut_44.code -> {
                View.inflate(
                    context,
                    R.layout.view_xpanel_astronaut_44_1_layer1,
                    null
                )
            }

            else -> {
                View.inflate(
                    context,
                    R.layout.view_xpanel_astronaut_22_1_layer1,
                    null
                )
            }
        }
        // Colors come from setting parsed into XPanelConfig, with the default config used when
        // parsing returns null.
        val xPanelConfig = setting.parseConfig(XPanelConfig::class.java) ?: config
        // Must run before pushUpdate below, which reads context to resolve dimensions and to build
        // intents.
        this@XPanelAstronautAdapter.context = context

        // Collects every TextView in the inflated tree so that one configured color reaches all
        // labels, whatever the layout variant.
        val allTextViews = arrayListOf<TextView>()
        collectTextViews(view, allTextViews)
        allTextViews.forEach {
            TextColorUpdater.update(
                it,
                xPanelConfig.textColor,
            ) {
                it.setTextColor(config.textColor.color)
            }
        }

        // 背景色
        val imgBg = view.findViewById<ImageView>(com.galvafen.xybz.R.id.imgBg)
        // The callback builds the default background with Color.parseColor, which throws
        // IllegalArgumentException if the string is not a parseable color.
        BackgroundSetter.setBackground(
            context,
            imgBg,
            xPanelConfig.backgroundColor
        ) {
            imgBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }

        // Stored only after styling and before updateSystemInfo, because every update method does
        // nothing while rootView is null.
        rootView = view

        updateSystemInfo()
        pushUpdate()
    }

    /**
     * 设备状态变化消息的EventBus订阅者
     * 按变化项更新对应的UI，然后刷新小组件
     * @param message 设备状态变化消息
     */
    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        Tag.d(
            StringCipher.decrypt("") + message.changeList.joinToString(StringCipher.decrypt("")),
            StringCipher.decrypt("")
        )
        // 获取当前设备状态
        val monitorSettings = NewAppWidgetManager.getMonitorState()
        // Each name in the change list runs the matching updater; unmatched names are ignored, and
        // a repeated name runs its updater again.
        message.changeList.forEach {
            when (it) {
                StringCipher.decrypt("") -> updateWifi(monitorSettings)
                StringCipher.decrypt("") -> updateCellular(monitorSettings)
                StringCipher.decrypt("") -> updateBluetooth(monitorSettings)
                StringCipher.decrypt("") -> updateBrightness(monitorSettings)
                StringCipher.decrypt("") -> updateBattery(monitorSettings)
                else -> {}
            }
        }
        // Runs once after all items, so a message naming several changes produces a single widget
        // push; it also runs when no item matched.
        pushUpdate()
    }

    /**
     * Fills all five status groups from one snapshot. ROM version and device model are written
     * only for the 42 and 44 type codes.
     */
    private fun updateSystemInfo() {
        val monitorSettings = NewAppWidgetManager.getMonitorState()
        updateWifi(monitorSettings)
        updateCellular(monitorSettings)
        updateBattery(monitorSettings)
        updateBrightness(monitorSettings)
        updateBluetooth(monitorSettings)

        rootView?.run {
            if (setting.typeCode in listOf(
                    WidgetType.XPanel_Astronaut_42.code,
                    WidgetType.XPanel_Astronaut_44.code,
                )
            ) {
                findViewById<TextView>(R.id.tvSystemType)?.text = WidgetHelper.getRomVersion()
                findViewById<TextView>(R.id.tvDeviceType)?.text = DeviceUtils.getModel()
            }
        }
    }

    /**
     * Walks the tree depth-first and appends TextViews in layout order. It returns the number of
     * non-ViewGroup views, or 0 for null. For example, a group holding a TextView, an ImageView
     * and a nested group with one TextView adds 2 TextViews and returns 3; a single leaf view
     * returns 1.
     */
    private fun collectTextViews(view: View?, allTextViews: ArrayList<TextView>): Int {
        if (view == null) return 0
        return if (view is ViewGroup) {
            var count = 0
            for (index in 0 until view.childCount) {
                // Child groups are recursed into rather than counted, so the total counts leaf
                // views only.
                if (view.getChildAt(index) is ViewGroup) {
                    count += collectTextViews(view.getChildAt(index), allTextViews)
                } else {
                    if (view.getChildAt(index) is TextView) {
                        allTextViews.add(view.getChildAt(index) as TextView)
                    }
                    count++
                }
            }
            count
        } else {
            if (view is TextView) {
                allTextViews.add(view)
            }
            1
        }
    }
}
