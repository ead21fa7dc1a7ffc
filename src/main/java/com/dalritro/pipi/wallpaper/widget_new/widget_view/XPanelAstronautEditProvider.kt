/*
 * Edit-mode holder for the XPanel astronaut widget. initWidget first collects the layout's
 * TextViews and adopts the saved XPanelConfig from configHost, if there is one. It then applies
 * text and background colours and fills the wifi, cellular, battery, Bluetooth and storage views
 * from one monitor-state snapshot. Later edits change config and redraw, and getWidgetCode
 * serialises config to JSON. initialConfig keeps the defaults that the colour setters fall back
 * to.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundSetter
import unnamed.ImageBgSetter
import unnamed.StringCipher
import unnamed.TextColorUpdater
import unnamed.WallpaperSettings
import unnamed.WidgetHelper
import unnamed.WidgetHolder
import unnamed.WidgetInfo

class XPanelAstronautEditProvider(info: WidgetInfo) : WidgetHolder(info) {

    /**
     * Filled in initWidget and walked by updateTextColor, so a text colour applied before
     * collection reaches no TextView.
     */
    private val textViews: MutableList<TextView> = ArrayList()
    private var config = XPanelConfig.createForWidgetType(info.widgetCode)

    /**
     * A separate instance from config, so edits to config never change the fallback colours taken
     * from here.
     */
    private var initialConfig = XPanelConfig.createForWidgetType(info.widgetCode)

    // 递归收集 TextView，返回叶子视图数量
    private fun countLeafViews(view: View?): Int {
        if (view == null) {
            return 0
        }
        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
        var count = 0
        var i = 0
        while (i < view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                count += countLeafViews(view.getChildAt(i))
            } else {
                if (child is TextView) {
                    textViews.add(child)
                }
                count++
            }
            i++
        }
        return count
    }

    override fun getWidgetCode(): String {
        return GsonUtils.toJson(config)
    }

    override fun initWidget(context: Context) {
        WidgetHelper.collectTextViews(rootView, textViews)
        
        // 加载配置
        configHost.getConfig(XPanelConfig::class.java)?.let {
            config = it
        }
        
        updateTextColor(config.textColor)
        updateBackgroundColor(config.backgroundColor)
        
        // 更新数据
        val data = NewAppWidgetManager.getMonitorState()
        updateWifi(data)
        updateCellular(data)
        updateBattery(data)
        updateBluetooth(data)
        updateStorage(data)
    }

    override fun supportsFeature(feature: String) = true

    override fun getLayoutResIdForName(name: String): Int {
        // Exact code match; any unlisted name falls back to the 22 preview layout.
        return when (name) {
            WidgetType.XPanel_Astronaut_42.code -> R.layout.view_xpanel_astronaut_42_1_layer_preview
            WidgetType.XPanel_Astronaut_44.code -> R.layout.view_xpanel_astronaut_44_1_layer_preview
            else -> R.layout.view_xpanel_astronaut_22_1_layer_preview
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun updateBackgroundColor(backgroundColorChoose: BackgroundColorChoose) {
        config.backgroundColor = backgroundColorChoose
        val imgBgView = rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.imgBg)
        // If the lambda runs, imgBg is painted with the default background colour string;
        // Color.parseColor throws IllegalArgumentException if that string is not a colour it can
        // parse.
        BackgroundSetter.setBackground(rootView.context, imgBgView, backgroundColorChoose) {
            val colorBg = initialConfig.backgroundColor.color
            imgBgView.setBackgroundColor(Color.parseColor(colorBg))
        }
    }

    override fun updateTextColor(colorBean: ColorBean) {
        config.textColor = colorBean
        for (textView in textViews) {
            // The fallback sets the default text colour integer directly on this TextView.
            TextColorUpdater.update(textView, colorBean) {
                val color = initialConfig.textColor.color
                textView.setTextColor(color)
            }
        }
    }

    override fun setBackgroundAlpha(progress: Int) {
        super.setBackgroundAlpha(progress)
        config.alpha = progress
        val imgBg = rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.imgBg)
        // A layout without imgBg returns null here and the alpha is only stored in config.
        imgBg?.let { ImageBgSetter.setAlpha(it, progress) }
    }

    private fun updateWifi(prefs: WallpaperSettings) {
        val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView>(R.id.tvWifi)
        // Each flag picks one of a pair of mipmap icons and a label; a missing view id gives null
        // and is skipped.
        if (prefs.isWifiEnabled) {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = StringCipher.decrypt("")
        } else {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = StringCipher.decrypt("")
        }
    }

    private fun updateCellular(prefs: WallpaperSettings) {
        val ivCellular = rootView.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView>(R.id.tvCellular)
        if (prefs.isDataConnected) {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.text = StringCipher.decrypt("")
        } else {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.text = StringCipher.decrypt("")
        }
    }

    private fun updateBattery(prefs: WallpaperSettings) {
        val batteryLevel = prefs.batteryLevel
        val pbBattery = rootView.findViewById<ProgressBar>(com.galvafen.xybz.R.id.pbBattery)
        // The raw level goes to the bar, which clamps it to its range; the label shows it with a
        // percent sign, so 57 gives "57%".
        pbBattery?.progress = batteryLevel
        val tvBattery = rootView.findViewById<TextView>(com.galvafen.xybz.R.id.tvBattery)
        tvBattery?.text = batteryLevel.toString() + "%"
    }

    private fun updateBluetooth(prefs: WallpaperSettings) {
        val ivBluetooth = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = rootView.findViewById<TextView>(R.id.tvBluetooth)
        if (prefs.isBluetoothEnabled) {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = StringCipher.decrypt("")
        } else {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = StringCipher.decrypt("")
        }
    }

    private fun updateStorage(prefs: WallpaperSettings) {
        val tvLastStorage = rootView.findViewById<TextView>(R.id.tvLastStorage)
        // Each label is a prefix followed by the size formatted by WidgetHelper.formatFileSize.
        tvLastStorage?.text = StringCipher.decrypt("") + WidgetHelper.formatFileSize(prefs.sdCardSpace.used)
        val tvTotalStorage = rootView.findViewById<TextView>(R.id.tvTotalStorage)
        tvTotalStorage?.text = StringCipher.decrypt("") + WidgetHelper.formatFileSize(prefs.sdCardSpace.total)
        val pbStorage = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
        // Float arithmetic gives the percentage used: 32 GB used of 128 GB total gives 25f.
        val progress = prefs.sdCardSpace.used.toFloat() * 100f / prefs.sdCardSpace.total
        pbStorage?.progress = progress
    }
}
