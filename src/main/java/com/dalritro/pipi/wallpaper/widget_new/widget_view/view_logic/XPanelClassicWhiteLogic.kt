/*
 * Drives the classic white X-panel widget by holding a bound root view and its text views, and
 * filling them from a WallpaperSettings snapshot. bindView must run first, since every update
 * method reads rootView and does nothing while it is null. refresh takes the current state from
 * NewAppWidgetManager and runs the Wi-Fi, cellular, battery and storage, brightness and Bluetooth
 * updates in turn. The host's widgetCode decides which parts apply: size 22 skips brightness and
 * Bluetooth, only 44 shows internal memory, and 42 and 44 also show ROM and model text. Background
 * and text color changes go through helper setters, with colors from config as the fallback.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.R as WallpaperR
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

class XPanelClassicWhiteLogic(private var host: WidgetInfo) {

    /**
     * Built once from the constructor's host widgetCode; bindView replaces host but does not
     * rebuild config.
     */
    var config: XPanelConfig
    var rootView: View? = null
    /**
     * Cache filled by bindView and read only by updateTextColor, so text color changes reach just
     * the views found at the last bind.
     */
    private val textViewList: MutableList<TextView> = mutableListOf()

    init {
        this.config = XPanelConfig.createForWidgetType(host.widgetCode)
    }

    fun bindView(view: View, host: WidgetInfo) {
        rootView = view
        // Clearing first keeps text views from an earlier bound layout out of the cache when a new
        // view is bound.
        textViewList.clear()

        val textViews = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(rootView, textViews)
        textViewList.addAll(textViews)

        // Replacing host here changes the widgetCode checks that later updates and refresh make.
        this.host = host
    }


    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        val root = rootView ?: return
        val context = root.context
        val imageView = root.findViewById<ImageView>(R.id.ivBg) ?: return
        // If the setter cannot apply the choice, the fallback paints the background with the
        // config's background color, parsed from its string form.
        BackgroundSetter.setBackground(context, imageView, choose, fallback = {
            imageView.setBackgroundColor(
                Color.parseColor(
                    config
                        .backgroundColor
                        .color
                )
            )
        })
    }


    fun updateTextColor(bean: ColorBean) {
        val viewList = textViewList
        // A title is skipped only when its tag equals Boolean false, so a null or other tag still
        // gets recolored.
        viewList.forEach {
            // 跳过 tag 为 false 的标题
            if (it.id == WallpaperR.id.tvWifiTitle && it.tag == false
                || it.id == WallpaperR.id.tvCellularTitle && it.tag == false
                || it.id == WallpaperR.id.tvBluetoothTitle && it.tag == false
            ) return@forEach
            // If the bean cannot be applied, the view falls back to the config's text color.
            TextColorUpdater.update(
                it,
                bean,
                fallback = {
                    it.setTextColor(config.textColor.color)
                },
            )
        }
    }

    /**
     * A disabled bean resolves to black whatever its color; for example, a disabled bean holding
     * white still returns Color.BLACK.
     */
    fun resolveColor(bean: ColorBean): Int {
        return if (bean.disable) {
            Color.BLACK
        } else {
            bean.color
        }
    }


    fun updateWifi(q: WallpaperSettings) {
        rootView?.let {
            val ivWifi = it.findViewById<ImageView>(WallpaperR.id.ivWifi)
            val tvWifi = it.findViewById<TextView>(WallpaperR.id.tvWifi)
            // The enabled flag chooses between the 28d4cf icon and the gray icon, and the label
            // text is set from StringCipher in either branch.
            if (q.isWifiEnabled) {
                ivWifi.setImageResource(WallpaperR.mipmap.ic_wifi_28d4cf_open)
                tvWifi.text = StringCipher.decrypt("")
            } else {
                ivWifi.setImageResource(WallpaperR.mipmap.ic_wifi_gray_open)
                tvWifi.text = StringCipher.decrypt("")
            }
        }
    }


    // 蜂窝数据
    fun updateCellular(q: WallpaperSettings) {
        rootView?.let {
            val ivCellular = it.findViewById<ImageView>(WallpaperR.id.ivCellular)
            val tvCellular = it.findViewById<TextView>(WallpaperR.id.tvCellular)
            if (q.isDataConnected) {
                ivCellular.setImageResource(WallpaperR.mipmap.ic_cellular_28d4cf_open)
                tvCellular.text = StringCipher.decrypt("")
            } else {
                ivCellular.setImageResource(WallpaperR.mipmap.ic_cellular_gray_open)
                tvCellular.text = StringCipher.decrypt("")
            }
        }
    }


    // 蓝牙
    fun updateBluetooth(q: WallpaperSettings) {
        // Size 22 has no Bluetooth row, so the method returns before any lookup.
        if (host.widgetCode == WidgetType.XPanel_Classic_22.code) return

        rootView?.let {
            // 蓝牙
            val ivBlueTooth = it.findViewById<ImageView>(WallpaperR.id.ivBluetooth)
            if (q.isBluetoothEnabled) ivBlueTooth.setImageResource(WallpaperR.mipmap.ic_blueteeth_28d4cf_open)
            else ivBlueTooth.setImageResource(WallpaperR.mipmap.ic_blueteeth_gray)

            val tvBlueTooth = it.findViewById<TextView>(WallpaperR.id.tvBluetooth)
            // The safe call leaves the update out when the layout has no tvBluetooth.
            tvBlueTooth?.text = StringCipher.decrypt(if (q.isBluetoothEnabled) "" else "")
        }
    }


    // 亮度
    fun updateBrightness(q: WallpaperSettings) {
        if (host.widgetCode == WidgetType.XPanel_Classic_22.code) return

        rootView?.let {
            val ivBrightness = it.findViewById<ImageView>(WallpaperR.id.ivBrightness)
            // Only a value of exactly zero or less shows the gray icon; brightness 1 already shows
            // the 28d4cf icon.
            if (q.brightness > 0)
                ivBrightness.setImageResource(WallpaperR.mipmap.ic_brightness_28d4cf_open)
            else
                ivBrightness.setImageResource(WallpaperR.mipmap.ic_brightness_gray)

            val tvBrightness = it.findViewById<TextView>(WallpaperR.id.tvBrightness)
            // Raw value plus a percent sign, so brightness 40 reads "40%".
            tvBrightness?.text = q.brightness.toString() + "%"
        }
    }


    // 电池
    fun updateBatteryAndStorage(q: WallpaperSettings) {
        rootView?.let {
            val pbBattery = it.findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery)
            pbBattery.setProgress(q.batteryLevel)

            val tvBattery = it.findViewById<TextView>(R.id.tvBattery)
            // StringCipher prefix, then the level and a percent sign.
            tvBattery.text = StringCipher.decrypt("") + "${q.batteryLevel}%"

            // SD 存储
            val pbStorage = it.findViewById<CircularProgressBar>(WallpaperR.id.pbStorage)
            // Shows the used share as a percentage; for example, available 30 of total 120 gives
            // 100 - 25 = 75.
            pbStorage.progress = 100f - q.sdCardSpace.available * 100f / q.sdCardSpace.total
            // 剩余存储
            it.findViewById<TextView>(WallpaperR.id.tvLastStorage).text =
                StringCipher.decrypt("") + WidgetHelper.formatFileSize(q.sdCardSpace.available)

            // 内部存储
            if (host.widgetCode == WidgetType.XPanel_Classic_44.code) {
                // Only the 44 layout has the memory ring and labels, so other sizes never look
                // them up.
                val pbMemory = it.findViewById<CircularProgressBar>(WallpaperR.id.pbMemory)
                // Same used-share formula as SD storage, applied to internal space.
                pbMemory.progress = 100f - q.internalSpace.available * 100f / q.internalSpace.total

                // 剩余内存
                val tvLastMemory = it.findViewById<TextView>(WallpaperR.id.tvLastMemory)
                // 总共内存
                val tvTotalMemory = it.findViewById<TextView>(WallpaperR.id.tvTotalMemory)
                tvLastMemory.text =
                    StringCipher.decrypt("") + WidgetHelper.formatFileSize(q.internalSpace.available)
                tvTotalMemory.text =
                    StringCipher.decrypt("") + WidgetHelper.formatFileSize(q.internalSpace.total)
            }
        }
    }

    /**
     * Returns early when no view is bound or the layout has no ivBg.
     */
    fun setBackgroundAlpha(alpha: Int) {
        val root = rootView ?: return
        val imageView = root.findViewById<ImageView>(R.id.ivBg)
        if (imageView != null) {
            ImageBgSetter.setAlpha(imageView, alpha)
        }
    }

    fun refresh() {
        // One snapshot feeds every update below, so all rows show the same moment.
        val monitorState = NewAppWidgetManager.getMonitorState()

        updateWifi(monitorState)
        updateCellular(monitorState)
        updateBatteryAndStorage(monitorState)
        updateBrightness(monitorState)
        updateBluetooth(monitorState)

        val widgetCode = host.widgetCode
        // Each update above already handles a null root by itself; this check guards only the
        // device-info lookups.
        val root = rootView ?: return
        // ROM version and device model are written only for the 42 and 44 sizes.
        if (widgetCode == WidgetType.XPanel_Classic_42.code || widgetCode == WidgetType.XPanel_Classic_44.code) {
            root.findViewById<TextView>(WallpaperR.id.tvSystemType).text = WidgetHelper.getRomVersion()
            root.findViewById<TextView>(WallpaperR.id.tvDeviceType).text = DeviceUtils.getModel()
        }
    }
}
