/*
 * Binds device-status data to the views of the dinosaur-themed XPanel widget layouts. refresh
 * reads one monitor snapshot from NewAppWidgetManager and passes it to the toggle, battery,
 * storage and step updaters, with the widget type deciding which sections are touched. Text and
 * background colour are applied separately. updateTextColor only recolours the TextViews gathered
 * by the most recent collectTextViews call, so that call must come first on the current view tree.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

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

import unnamed.ImageBgSetter
import unnamed.StepCounterRepo
import unnamed.StringCipher
import unnamed.WallpaperSettings
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.BackgroundSetter
import unnamed.TextColorUpdater

class XPanelDinosaurLogic {

    /**
     * Cache of the layout's TextViews, filled by collectTextViews and read by updateTextColor. It
     * stays empty until collection runs, and then recolouring does nothing.
     */
    private val textViews = ArrayList<TextView>()

    fun collectTextViews(view: View) {
        // Clearing first means a repeated call replaces the cached views instead of appending
        // duplicates from an earlier inflation.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetHelper.collectTextViews(view, list)
        textViews.addAll(list)
    }

    fun updateBrightness(view: View, settings: WallpaperSettings) {
        val iv = view.findViewById<ImageView>(R.id.ivBrightness)
        val tv = view.findViewById<TextView>(R.id.tvBrightness)
        // Any brightness above zero counts as on, and zero or a negative value shows the plain
        // icon.
        if (settings.brightness > 0) {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            tv.text = StringCipher.decrypt("")
        } else {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            tv.text = StringCipher.decrypt("")
        }
    }

    fun updateBatteryAndStats(view: View, info: WidgetInfo, settings: WallpaperSettings) {
        val ivBattery = view.findViewById<ImageView>(R.id.ivBattery)
        // The battery percentage becomes the drawable level, so the icon's drawable picks its
        // appearance from that number.
        ivBattery.setImageLevel(settings.batteryLevel)

        val tvBattery = view.findViewById<TextView>(com.galvafen.xybz.R.id.tvBattery)
        tvBattery.text = "${settings.batteryLevel}%"

        // Only the 44 variant has the memory section. The views below are looked up without null
        // checks, so they must exist in that layout.
        if (info.code == WidgetType.XPanel_Dinosaur_44.code) {
            // Memory
            val memoryBar = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            // Despite its name, this holds the percentage still available. For example, 32 GB free
            // of 128 GB gives 25, so the ring progress is 75 while the label reads 25%.
            val used = settings.internalSpace.available * 100f / settings.internalSpace.total
            memoryBar.progress = 100f - used

            val tvMemory = view.findViewById<TextView>(R.id.tvMemory)
            tvMemory.text = "${used.toInt()}%"

            val tvLastMemory = view.findViewById<TextView>(R.id.tvLastMemory)
            val tvTotalMemory = view.findViewById<TextView>(R.id.tvTotalMemory)

            tvLastMemory.text = StringCipher.decrypt("") + WidgetHelper.formatFileSize(settings.internalSpace.available)
            tvTotalMemory.text = StringCipher.decrypt("") + WidgetHelper.formatFileSize(settings.internalSpace.total)
        }

        // Both the 42 and 44 variants have the storage section. Other types skip it, and only
        // their battery and step views are set.
        if (info.code == WidgetType.XPanel_Dinosaur_42.code || info.code == WidgetType.XPanel_Dinosaur_44.code) {
            // Storage
            val storageBar = view.findViewById<CircularProgressBar>(R.id.pbStorage)
            val used = settings.sdCardSpace.available * 100f / settings.sdCardSpace.total
            storageBar.progress = 100f - used

            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            tvStorage.text = "${used.toInt()}%"

            val tvLastStorage = view.findViewById<TextView>(R.id.tvLastStorage)
            val tvTotalStorage = view.findViewById<TextView>(R.id.tvTotalStorage)

            tvLastStorage.text = StringCipher.decrypt("") + WidgetHelper.formatFileSize(settings.sdCardSpace.available)
            tvTotalStorage.text = StringCipher.decrypt("") + WidgetHelper.formatFileSize(settings.sdCardSpace.total)
        }
    }

    fun updateStep(view: View) {
        val tvStep = view.findViewById<TextView>(R.id.tvStep)
        tvStep.text = StepCounterRepo.getTodaySteps().toString()
    }

    fun refresh(view: View, info: WidgetInfo) {
        // One snapshot is read here and shared by every updater, so all sections show the same
        // moment.
        val settings = NewAppWidgetManager.getMonitorState()

        // The 22 variant skips the Wi-Fi, cellular, brightness and Bluetooth updates, so only its
        // battery and step views are touched.
        if (info.code != WidgetType.XPanel_Dinosaur_22.code) {
            updateWifi(view, settings)
            updateCellular(view, settings)
            updateBrightness(view, settings)
            updateBluetooth(view, settings)
        }

        updateBatteryAndStats(view, info, settings)
        updateStep(view)
    }

    fun updateBackgroundColor(view: View, choose: BackgroundColorChoose, info: WidgetInfo) {
        val context = view.context
        // The lookup allows a missing view here, so layouts without a background image are
        // silently skipped.
        val ivBg = view.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg) ?: return
        val config = XPanelConfig.createForWidgetType(info.code)
        // The lambda applies the widget type's default background resource from XPanelConfig, and
        // BackgroundSetter decides when it runs.
        BackgroundSetter.setBackground(context, ivBg, choose) {
            ivBg.setBackgroundResource(config.backgroundColor.resId)
        }
    }

    fun updateTextColor(bean: ColorBean, info: WidgetInfo) {
        val config = XPanelConfig.createForWidgetType(info.code)
        for (v in textViews) {
            // Each cached view gets the same pattern: the lambda applies the type's default text
            // colour whenever TextColorUpdater invokes it.
            TextColorUpdater.update(v, bean) {
                v.setTextColor(config.textColor.color)
            }
        }
    }

    fun updateCellular(view: View, settings: WallpaperSettings) {
        val iv = view.findViewById<ImageView>(R.id.ivCellular)
        val tv = view.findViewById<TextView>(R.id.tvCellular)
        if (settings.isDataConnected) {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            tv.text = StringCipher.decrypt("")
        } else {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            tv.text = StringCipher.decrypt("")
        }
    }

    fun applyBackgroundAlpha(view: View, alpha: Int) {
        // Alpha is applied only when the layout has a background image; otherwise the call does
        // nothing.
        view.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)?.let {
            ImageBgSetter.setAlpha(it, alpha)
        }
    }

    fun updateBluetooth(view: View, settings: WallpaperSettings) {
        val iv = view.findViewById<ImageView>(R.id.ivBluetooth)
        val tv = view.findViewById<TextView>(R.id.tvBluetooth)
        if (settings.isBluetoothEnabled) {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            tv.text = StringCipher.decrypt("")
        } else {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            tv.text = StringCipher.decrypt("")
        }
    }

    fun updateWifi(view: View, settings: WallpaperSettings) {
        val iv = view.findViewById<ImageView>(R.id.ivWifi)
        val tv = view.findViewById<TextView>(R.id.tvWifi)
        if (settings.isWifiEnabled) {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            tv.text = StringCipher.decrypt("")
        } else {
            iv.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            tv.text = StringCipher.decrypt("")
        }
    }
}
