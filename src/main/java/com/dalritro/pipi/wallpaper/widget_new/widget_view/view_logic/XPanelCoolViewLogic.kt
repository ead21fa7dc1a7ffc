/*
 * Binds to an inflated widget root view and fills it with battery, storage, Wi-Fi, cellular,
 * Bluetooth, brightness and device details from one monitor-state snapshot. Call bind first; until
 * then every update method returns without effect because rootView is null. Each toggle update
 * stores its on/off state as a Boolean tag on its title view, and updateTextColors reads those
 * tags, so running refresh before a theme color change keeps switched-off titles in the inactive
 * color. The widget code picks the sections: XPanel_Cool_22 skips Bluetooth and brightness, and
 * XPanel_Cool_42 and XPanel_Cool_44 also show the ROM and model.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BackgroundSetter
import unnamed.ImageBgSetter
import unnamed.StringCipher
import unnamed.TextColorUpdater
import unnamed.WallpaperSettings
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class XPanelCoolViewLogic(private var widgetInfo: WidgetInfo) {

    /**
     * Filled by bind from the whole view tree and cleared on each rebind; updateTextColors walks
     * this list.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    var rootView: View? = null

    /**
     * Both colors are parsed once, at construction; every toggle picks one of them by its on/off
     * state.
     */
    private val activeColor = Color.parseColor(StringCipher.decrypt(""))
    private val inactiveColor = Color.parseColor(StringCipher.decrypt(""))

    /**
     * Divides by 1024 until the value drops below 1024 or the last unit is reached. For
     * 3,221,225,472 bytes: 3,145,728, then 3,072, then 3.0 at unit index 3. Only the integer part
     * is formatted, so 1.9 shows as 1.
     */
    private fun formatSize(size: Long): String {
        val units = arrayOf(
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt(""))
        var value = size.toDouble()
        var unitIndex = 0

        while (value >= 1024 && unitIndex < units.size - 1) {
            value /= 1024
            unitIndex++
        }
        val result = String.format(StringCipher.decrypt(""), value.toInt(), units[unitIndex])
        return result
    }

    /**
     * Returns early if unbound or the layout has no ivBg; the lambda hands BackgroundSetter the
     * bundled artwork for this widget as a fallback.
     */
    fun updateBackground(bgChoose: BackgroundColorChoose) {
        val rootView = rootView ?: return
        val ctx = rootView.context
        val ivBg = rootView.findViewById<ImageView>(R.id.ivBg) ?: return

        BackgroundSetter.setBackground(
            ctx,
            ivBg,
            bgChoose
        ) {
            ivBg.setBackgroundResource(com.dalritro.pipi.wallpaper.R.mipmap.bg_widget_xpanel_cool_22_2)
        }
    }

    /**
     * A TextView whose tag is still null, because no toggle update has run yet, is not skipped and
     * takes the theme color.
     */
    fun updateTextColors(colorBean: ColorBean) {
        for (item in textViews) {
            // The battery label and switched-off toggle titles keep their own color
            if (item.id in arrayOf(
                    com.dalritro.pipi.wallpaper.R.id.tvWifiTitle,
                    com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery,
                    com.dalritro.pipi.wallpaper.R.id.tvCellularTitle,
                    com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle
                ) && (item.id == com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery || item.tag == false)
            ) {
                continue
            }
            // If TextColorUpdater uses the fallback, the text gets the active color.
            TextColorUpdater.update(
                view = item,
                bean = colorBean,
                fallback = {
                    item.setTextColor(activeColor)
                }
            )
        }
    }

    fun updateBluetooth(setting: WallpaperSettings) {
        // The 22 layout has no Bluetooth section, so this returns before any lookup.
        if (widgetInfo.code == WidgetType.XPanel_Cool_22.code) {
            return
        }
        rootView?.let { rootView ->
            val ivBluetooth = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
            val tvBluetoothTitle = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle)

            val enabled = setting.isBluetoothEnabled
            ivBluetooth.isSelected = enabled

            // Cập nhật màu text
            val color = if (enabled) activeColor else inactiveColor
            tvBluetoothTitle.setTextColor(color)
            // The tag mirrors the on/off state so a later updateTextColors leaves this title alone
            // while Bluetooth is off.
            tvBluetoothTitle.tag = setting.isBluetoothEnabled

            val tvBluetooth = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)
            tvBluetooth?.setTextColor(color)
            tvBluetooth?.text = if (enabled){
                StringCipher.decrypt("")
            }else{
                StringCipher.decrypt("")
            }

        }
    }

    fun updateCellular(setting: WallpaperSettings) {
        rootView?.let { rootView ->
            val ivCellular = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
            val tvCellularTitle = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellularTitle)
            ivCellular.isSelected = setting.isDataConnected

            // Cập nhật màu text

            val color = if (setting.isDataConnected) activeColor else inactiveColor
            tvCellularTitle.setTextColor(color)
            // Read by updateTextColors: false keeps the title in the inactive color during theme
            // changes.
            tvCellularTitle.tag = setting.isDataConnected
            val tvCellular = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)
            tvCellular?.setTextColor(color)
            tvCellular?.text = if (setting.isDataConnected){
                StringCipher.decrypt("")
            }else{
                StringCipher.decrypt("")
            }
        }
    }

    /**
     * A disabled bean falls back to the active color instead of its own color value.
     */
    fun resolveColor(colorBean: ColorBean): Int {
        return if (colorBean.disable) activeColor else colorBean.color
    }

    fun updateBattery(setting: WallpaperSettings) {
        rootView?.let { rootView ->
            rootView.findViewById<ImageView>(R.id.pbBattery).setImageLevel(setting.batteryLevel)
            rootView.findViewById<TextView>(R.id.tvBattery).text = "${setting.batteryLevel}%"

            // The ring shows the free share: with 48 used of 64 total it is 100 − 75 = 25.
            rootView.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage).progress = 100f - setting.sdCardSpace.used * 100f / setting.sdCardSpace.total.toFloat()
            rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage).text = formatSize(setting.sdCardSpace.available)
        }
    }

    /**
     * Hands the background choice to ImageBgSetter.setAlpha; nothing happens if unbound or ivBg is
     * absent.
     */
    fun setBackgroundStyle(currentBg: Int) {
        val rootView = rootView ?: return
        val ivBg = rootView.findViewById<ImageView>(R.id.ivBg)
        ivBg?.let { ImageBgSetter.setAlpha(it, currentBg) }
    }

    fun updateWifi(setting: WallpaperSettings) {
        rootView?.let { rootView ->
            val ivWifi = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
            val tvWifiTitle = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifiTitle)
            ivWifi.isSelected = setting.isWifiEnabled

            // Cập nhật màu text
            val color = if (setting.isWifiEnabled) activeColor else inactiveColor
            tvWifiTitle.setTextColor(color)
            // Same tag rule as the other toggles: false means updateTextColors skips this title.
            tvWifiTitle.tag = setting.isWifiEnabled
            val tvWifi = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)
            tvWifi?.setTextColor(color)
            tvWifi?.text = if (setting.isWifiEnabled){
                StringCipher.decrypt("")
            }else{
                StringCipher.decrypt("")
            }
        }
    }

    /**
     * All sections are fed from the same snapshot; each update method checks rootView by itself.
     */
    fun refresh() {
        val setting = NewAppWidgetManager.getMonitorState()
        updateBattery(setting)
        updateCellular(setting)
        updateWifi(setting)
        updateBluetooth(setting)
        updateBrightness(setting)
        // The null check sits after the updates because they already tolerate an unbound view;
        // only the device lines below need it here.
        val rootView = rootView ?: return
        if (widgetInfo.code == WidgetType.XPanel_Cool_42.code || widgetInfo.code == WidgetType.XPanel_Cool_44.code) {
            rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).text = WidgetHelper.getRomVersion()
            rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).text = DeviceUtils.getModel()
        }
    }

    /**
     * The list is cleared before collecting so rebinding to a new root does not keep stale views,
     * and widgetInfo is replaced so later code checks use the new widget type.
     */
    fun bind(rootView: View, widgetInfo: WidgetInfo) {
        this.rootView = rootView
        this.textViews.clear()

        val tmp = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(rootView, tmp)
        textViews.addAll(tmp)
        this.widgetInfo = widgetInfo
    }

    fun updateBrightness(setting: WallpaperSettings) {
        // As with Bluetooth, the 22 layout has no brightness text.
        if (widgetInfo.code == WidgetType.XPanel_Cool_22.code) {
            return
        }
        rootView?.let { rootView ->
            rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness).text = "${setting.brightness}%"
        }
    }
}
