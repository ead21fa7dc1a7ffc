/*
 * Refreshes the views of the XPanel fat-shark widget variants from the monitor state that
 * NewAppWidgetManager.getMonitorState returns. updateView is the entry point: it reads that state
 * once and hands it to the per-feature updaters, skips the Wi-Fi, cellular, brightness and
 * Bluetooth updaters for the XPanel_Fat_Shark_22 variant, and always ends with the battery and
 * usage views. Recolouring text depends on the textViews cache, so collectTextViews must run on
 * the current layout before updateTextColor, or nothing is recoloured. Background colour and alpha
 * both act on the ivBg image view and do nothing when the layout lacks it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundSetter
import unnamed.ImageBgSetter
import unnamed.StringCipher
import unnamed.TextColorUpdater
import unnamed.WallpaperSettings
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class XPanelFatSharkLogic {
    /**
     * Holds the TextViews gathered by WidgetHelper during the last collectTextViews call;
     * updateTextColor walks only this list, so it stays stale until collectTextViews runs again.
     */
    private val textViews = mutableListOf<TextView>()
    
    /**
     * These IDs get white text in updateTextColor; this list is checked first, so an ID here wins
     * over the storage and network lists.
     */
    private val timeIds = listOf(
        com.galvafen.xybz.R.id.tvTime, com.galvafen.xybz.R.id.tvDate, com.galvafen.xybz.R.id.tvBattery,
        R.id.tvBrightness, R.id.tvWeekDay
    )
    
    /**
     * These IDs get a fixed colour parsed from a StringCipher value rather than the config colour.
     */
    private val storageMemoryIds = listOf(
        R.id.tvStorage, R.id.tvLastStorage, R.id.tvMemory, R.id.tvLastMemory
    )
    
    /**
     * The titles and status texts of the three network tiles share their own fixed colour in
     * updateTextColor.
     */
    private val networkIds = listOf(
        R.id.tvBluetoothTitle, R.id.tvBluetooth,
        R.id.tvCellularTitle, R.id.tvCellular,
        R.id.tvWifiTitle, R.id.tvWifi
    )

    fun updateUsageViews(view: View, widgetInfo: WidgetInfo, appWidgetInfo: WallpaperSettings) {
        // Battery is drawn for every variant, as a bar and as text: a level of 57 sets progress 57
        // and the text "57%".
        view.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery)
            .setProgress(appWidgetInfo.batteryLevel)
        view.findViewById<TextView>(com.galvafen.xybz.R.id.tvBattery)
            .text = "${appWidgetInfo.batteryLevel}%"

        // Only the 44 variant shows the pbMemory ring, driven by internalSpace. Its progress is
        // the free share: 32 GiB used of 128 GiB gives 100 - 25 = 75.
        if (widgetInfo.widgetCode == WidgetType.XPanel_Fat_Shark_44.code) {
            view.findViewById<CircularProgressBar>(R.id.pbMemory)
                .progress = 100.0f - appWidgetInfo.internalSpace.used * 100.0f /
                    appWidgetInfo.internalSpace.total
            view.findViewById<TextView>(R.id.tvLastMemory)
                .text = formatUsage(appWidgetInfo.internalSpace.used, appWidgetInfo.internalSpace.total)
        }

        // Both the 42 and 44 variants show the pbStorage ring and text, computed from sdCardSpace
        // the same way as above.
        if (widgetInfo.widgetCode == WidgetType.XPanel_Fat_Shark_42.code || 
            widgetInfo.widgetCode == WidgetType.XPanel_Fat_Shark_44.code) {
            view.findViewById<CircularProgressBar>(R.id.pbStorage)
                .progress = 100.0f - appWidgetInfo.sdCardSpace.used * 100.0f /
                    appWidgetInfo.sdCardSpace.total
            view.findViewById<TextView>(R.id.tvLastStorage)
                .text = formatUsage(appWidgetInfo.sdCardSpace.used, appWidgetInfo.sdCardSpace.total)
        }
    }

    /**
     * Bytes are divided by 1024^3 and each side is rounded up, so 3.2 GiB used of 63.9 GiB becomes
     * "4/64" plus a StringCipher suffix. Any nonzero usage shows at least 1, and 0 bytes stays 0.
     */
    private fun formatUsage(used: Long, total: Long): String {
        val GB = 1024 * 1024 * 1024L
        val usedGB = used.toDouble() / GB
        val totalGB = total.toDouble() / GB
        val ceilingUsed = kotlin.math.ceil(usedGB).toInt()
        val ceilingTotal = kotlin.math.ceil(totalGB).toInt()
        return "$ceilingUsed/$ceilingTotal${StringCipher.decrypt("")}"
    }

    fun updateView(view: View, widgetInfo: WidgetInfo) {
        // The state is read once, so every updater in this pass works from the same snapshot.
        val appWidgetInfo = NewAppWidgetManager.getMonitorState()
        if (widgetInfo.widgetCode != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(view, widgetInfo, appWidgetInfo)
            updateCellular(view, widgetInfo, appWidgetInfo)
            updateBrightness(view, widgetInfo, appWidgetInfo)
            updateBluetooth(view, widgetInfo, appWidgetInfo)
        }
        updateUsageViews(view, widgetInfo, appWidgetInfo)
    }

    fun updateBrightness(view: View, widgetInfo: WidgetInfo, appWidgetInfo: WallpaperSettings) {
        view.findViewById<ImageView>(R.id.ivBrightness).apply {
            if (appWidgetInfo.brightness > 0) {
                setImageResource(R.mipmap.img_widget_xpanel_fat_shark_light)
            } else {
                setImageResource(R.mipmap.img_widget_xpanel_fat_shark_light_open)
            }
        }
        
        // Only the 42 variant has a brightness percentage text; the icon above is set for every
        // variant that reaches here.
        if (widgetInfo.widgetCode == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBrightness).text = "${appWidgetInfo.brightness}%"
        }
    }

    fun updateTextColor(color: ColorBean, widgetInfo: WidgetInfo) {
        // Built once per call, outside the loop, and used only for views that appear in none of
        // the three ID lists.
        val defaultConfig = XPanelConfig.createForWidgetType(widgetInfo.widgetCode)
        textViews.forEach { textView ->
            TextColorUpdater.update(textView, color) {
                // Fixed colours per view group; other views follow the widget's default config
                textView.setTextColor(
                    when {
                        timeIds.contains(textView.id) -> Color.WHITE
                        storageMemoryIds.contains(textView.id) -> Color.parseColor(StringCipher.decrypt(""))
                        networkIds.contains(textView.id) -> Color.parseColor(StringCipher.decrypt(""))
                        else -> defaultConfig.textColor.color
                    }
                )
            }
        }
    }

    fun updateBluetooth(view: View, widgetInfo: WidgetInfo, appWidgetInfo: WallpaperSettings) {
        val itemWidget = view.findViewById<ImageView>(R.id.ivBluetooth)
        
        // Only the 42 variant has a Bluetooth status text. The icon switches to its _open image
        // whenever Bluetooth is enabled.
        if (widgetInfo.widgetCode == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBluetooth).text =
                StringCipher.decrypt(if (appWidgetInfo.isBluetoothEnabled) "" else "")
        }
        
        if (appWidgetInfo.isBluetoothEnabled) {
            itemWidget.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            itemWidget.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    fun updateBackgroundColor(
        parent: View,
        choose: BackgroundColorChoose,
        widgetInfo: WidgetInfo
    ) {
        val context = parent.context
        // Returns with no change when the layout has no ivBg.
        val ivBg = parent.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg) ?: return
        
        val config = XPanelConfig.createForWidgetType(widgetInfo.widgetCode)
        // BackgroundSetter gets the user's choice plus a block that paints the widget type's
        // default XPanelConfig background colour on ivBg.
        BackgroundSetter.setBackground(context, ivBg, choose) {
            ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    fun updateWifi(view: View, widgetInfo: WidgetInfo, appWidgetInfo: WallpaperSettings) {
        val itemWidget = view.findViewById<ImageView>(R.id.ivWifi)
        
        // Only the 42 variant has a Wi-Fi status text. The icon follows isWifiEnabled for every
        // variant that reaches here.
        if (widgetInfo.widgetCode == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvWifi).text =
                StringCipher.decrypt(if (appWidgetInfo.isWifiEnabled) "" else "")
        }
        
        if (appWidgetInfo.isWifiEnabled) {
            itemWidget.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            itemWidget.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }

    fun collectTextViews(view: View) {
        // Clearing first means repeated calls never keep views from an earlier tree. If
        // WidgetHelper throws, the cache is left empty rather than partly filled.
        textViews.clear()
        val collected = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(view, collected)
        textViews.addAll(collected)
    }

    fun updateCellular(view: View, widgetInfo: WidgetInfo, appWidgetInfo: WallpaperSettings) {
        val itemWidget = view.findViewById<ImageView>(R.id.ivCellular)
        
        // Only the 42 variant has a cellular status text. Both the text and the 4g icon follow
        // isDataConnected, not a radio-enabled flag.
        if (widgetInfo.widgetCode == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvCellular).text =
                StringCipher.decrypt(if (appWidgetInfo.isDataConnected) "" else "")
        }
        
        if (appWidgetInfo.isDataConnected) {
            itemWidget.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            itemWidget.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }

    fun setBackgroundAlpha(view: View, alpha: Int) {
        // Does nothing when the layout has no ivBg; otherwise ImageBgSetter applies the given
        // alpha to it.
        view.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)?.let { ivBg ->
            ImageBgSetter.setAlpha(ivBg, alpha)
        }
    }
}
