/*
 * Keeps the views of two iOS-style XPanel widget layouts, the colour panel and the Apple Watch
 * dial, in step with device status, step count, colour theme, background and dial image. Each
 * update method takes the inflated root view and the WidgetInfo, and acts only for the widget
 * codes it handles; any other code leaves the views untouched. refreshAll reads the monitor state
 * once and passes it to the status updaters for the current widget type. The text views cached by
 * collectTextViews are the only state kept between calls, and updateTextColor relies on them.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import unnamed.ImageBgSetter
import unnamed.BackgroundSetter
import unnamed.StepCounterRepo
import unnamed.StringCipher
import unnamed.TextColorUpdater
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WallpaperSettings

/**
 * XPanel 布局各项更新逻辑
 */
class XPanelIOSStyleLogic{
    /**
     * Cache of every TextView found under the last view passed to collectTextViews;
     * updateTextColor iterates it instead of searching the tree again.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    /**
     * 收集所有TextView，用于后续更新
     */
    fun collectTextViews(view: View) {
        // Cleared first so that collecting from a newly inflated layout replaces the old views
        // rather than adding to them; until this runs for the current view, updateTextColor
        // recolours nothing or stale views.
        textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(view, list)
        textViews.addAll(list)
    }


    /**
     * 更新亮度
     */
    fun updateBrightness(mainView: View, widgetInfo: WidgetInfo, monitorState: WallpaperSettings) {
        when (widgetInfo.widgetCode) {
            WidgetType.XPanel_Apple_Color_42.code -> {//彩色ios
                // The brightness value is shown with a percent sign, so a brightness of 80 reads
                // "80%".
                mainView.findViewById<TextView>(R.id.tvBrightness).text = "${monitorState.brightness}%"
            }
        }
    }

    /**
     * 更新电量与存储空间
     */
    fun updateBatteryAndStorage(mainView: View, widgetInfo: WidgetInfo, monitorState: WallpaperSettings) {
        when (widgetInfo.widgetCode) {
            WidgetType.XPanel_Dial_AppleWatch.code -> {//表盘applewatch
                // The battery ids come from a different R class than the storage ids, and all four
                // views must exist in the dial layout because the results are used without null
                // checks.
                val pbBattery = mainView.findViewById<SimpleSectorProgressBar>(com.galvafen.xybz.R.id.pbBattery)
                val tvBattery = mainView.findViewById<TextView>(com.galvafen.xybz.R.id.tvBattery)
                val pbStorage = mainView.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
                val tvStorage = mainView.findViewById<TextView>(R.id.tvStorage)

                val batteryLevel = monitorState.batteryLevel
                pbBattery.setProgress(batteryLevel.toFloat())
                tvBattery.text = "${batteryLevel}%"

                // Used space as a whole percentage of total, truncated by toInt: used 30 and total
                // 120 gives 30*100/120 = 25, shown as "25%" and as progress 25.
                val toInt = (monitorState.sdCardSpace.used * 100 / monitorState.sdCardSpace.total).toInt()
                pbStorage.setProgress(toInt.toFloat())
                tvStorage.text = "$toInt%"
            }
        }
    }

    /**
     * 更新applewatch表盘
     */
    fun updateDialAvatar(mainView: View, config: XPanelConfig, widgetInfo: WidgetInfo) {
        when (widgetInfo.widgetCode) {
            WidgetType.XPanel_Dial_AppleWatch.code -> {//表盘applewatch
                if (config is XPanelAppleWatchConfig) {
                    // Only XPanelAppleWatchConfig carries an avatar, so other config types leave
                    // the dial unchanged.
                    val customAvatarBean = config.avatar.customAvatarBean
                    val ivDial = mainView.findViewById<ImageView>(R.id.ivDial)
                    // Background and image are both cleared before the new dial is set, so the
                    // previous dial is never left behind; if no branch sets an image, the view
                    // stays empty.
                    ivDial.background = null
                    ivDial.setImageDrawable(null)
                    when (customAvatarBean.itemType) {
                        // itemType 0 loads a user image from its file path, -1 uses the default
                        // dial, and any other value is looked up by resource name.
                        0 -> {//自定义背景
                            val filePath = customAvatarBean.filePath
                            WidgetHelper.setImageFromPath(filePath, ivDial)
                        }
                        -1 -> ivDial.setImageResource(AppWatchEnum.Default.resId)
                        else-> {
                            // Finds the first enum entry whose resName matches; with no match the
                            // method returns and ivDial stays cleared.
                            val appWatchEnum = AppWatchEnum.values().firstOrNull { it.resName==customAvatarBean.resName }
                            appWatchEnum ?: return
                            ivDial.setImageResource(appWatchEnum.resId)
                        }
                    }
                }
            }
        }
    }

    /**
     * 应用颜色主题，更改各个控件颜色
     */
    fun updateTextColor(mainView: View, colorBean: ColorBean, widgetInfo: WidgetInfo) {
        when (widgetInfo.widgetCode) {
            WidgetType.XPanel_Apple_Color_42.code -> {//彩色ios
                // Ids whose fallback colour is white; the weekday labels and numbers below fall
                // back to black, and every other cached text view takes the text colour of a fresh
                // default config for this widget code.
                val defaultWhiteText = listOf(R.id.tvCellular, R.id.tvWifi, R.id.tvBluetooth, R.id.tvBrightness, R.id.tvStep)
                val defaultBlackText = listOf(com.galvafen.xybz.R.id.tvMonday, R.id.tvWeekDay1,
                    com.galvafen.xybz.R.id.tvTuesday, R.id.tvWeekDay2,com.galvafen.xybz.R.id.tvWednesday,R.id.tvWeekDay3,
                    com.galvafen.xybz.R.id.tvThursday, R.id.tvWeekDay4,com.galvafen.xybz.R.id.tvFirday,R.id.tvWeekDay5,
                    com.galvafen.xybz.R.id.tvSaturday, R.id.tvWeekDay6,com.galvafen.xybz.R.id.tvSunday,R.id.tvWeekDay7,)
                val imageViewsIds = listOf(R.id.ivCellular, R.id.ivWifi, R.id.ivBluetooth, R.id.ivBrightness, R.id.ivStep)
                val defaultConfig = XPanelConfig.createForWidgetType(widgetInfo.widgetCode)
                // 应用主题
                for (textView in textViews) {
                    // TextColorUpdater receives the theme and a fallback block that sets the
                    // layout's default colour for this view's id.
                    TextColorUpdater.update(textView, colorBean) {
                        val color = when {
                            textView.id in defaultWhiteText -> Color.WHITE
                            textView.id in defaultBlackText -> Color.BLACK
                            else -> defaultConfig.textColor.color
                        }
                        textView.setTextColor(color)
                    }
                }

                //处理图片的tint颜色
                imageViewsIds.forEach {
                    val imageView = mainView.findViewById<ImageView>(it)
                    // An enabled theme tints the icon with the theme colour; a disabled theme
                    // removes the tint so the drawable's own colours show.
                    if (!colorBean.disable) imageView.imageTintList = ColorStateList.valueOf(colorBean.color)
                    else imageView.imageTintList = null
                }
            }

            WidgetType.XPanel_Dial_AppleWatch.code -> {//表盘
                val progressBarsIds = listOf(R.id.pbStep, com.galvafen.xybz.R.id.pbBattery, R.id.pbStorage)
                val imageViewsIds = listOf(R.id.ivStep, R.id.ivBattery, R.id.ivStorage)

                // 应用颜色
                for (textView in textViews) {
                    // On the dial every cached text view falls back to white.
                    TextColorUpdater.update(textView, colorBean) { textView.setTextColor(Color.WHITE) }
                }

                // 更新进度条颜色
                progressBarsIds.forEach {
                    val progressBar = mainView.findViewById<SimpleSectorProgressBar>(it)
                    if (!colorBean.disable) {
                        progressBar?.progressBarColor = colorBean.color
                        // The track behind the progress uses the theme colour at 0.6 alpha, while
                        // the progress itself uses the full colour.
                        progressBar.backgroundProgressBarColor = WidgetHelper.applyAlpha(0.6f, colorBean.color)
                    } else {
                        progressBar?.progressBarColor = Color.WHITE
                        progressBar?.backgroundProgressBarColor = Color.parseColor(StringCipher.decrypt(""))
                    }
                }

                // 更新图标颜色
                imageViewsIds.forEach {
                    val imageView = mainView.findViewById<ImageView>(it)
                    if (!colorBean.disable) imageView?.imageTintList = ColorStateList.valueOf(colorBean.color)
                    else imageView?.imageTintList = null
                }
            }
        }
    }

    /**
     * 更新wifi图标
     */
    fun updateWifi(mainView: View, widgetInfo: WidgetInfo, monitorState: WallpaperSettings) {
        when (widgetInfo.widgetCode) {
            WidgetType.XPanel_Apple_Color_42.code -> {//彩色ios
                // The text is chosen from the Wi-Fi flag and passed through StringCipher.decrypt
                // before it is set.
                val wifi = if (monitorState.isWifiEnabled) "" else ""
                mainView.findViewById<TextView>(R.id.tvWifi).text = StringCipher.decrypt(wifi)
            }
        }
    }

    /**
     * 更新背景
     */
    fun updateBackgroundColor(mainView: View, colorChoose: BackgroundColorChoose, appWidgetPo: WidgetInfo) {
        val context = mainView.context
        // Layouts without an ivBg view return here and their background is left as it is.
        val imgBgView = mainView.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg) ?: return
        val oldConfig = XPanelConfig.createForWidgetType(appWidgetPo.widgetCode)
        // The block handed to BackgroundSetter sets the colour-42 default image only for that
        // widget type, and does nothing for other codes.
        BackgroundSetter.setBackground(context, imgBgView,colorChoose) {
            when (appWidgetPo.widgetCode) {
                WidgetType.XPanel_Apple_Color_42.code -> {//彩色ios
                    imgBgView.setImageResource(R.mipmap.bg_widget_xpanel_color_42_1)
                }
            }
        }
    }

    /**
     * 更新步数
     */
    @SuppressLint("SetTextI18n")
    fun updateStep(mainView: View, widgetInfo: WidgetInfo, monitorState: WallpaperSettings) {
        when (widgetInfo.widgetCode) {
            WidgetType.XPanel_Apple_Color_42.code -> {//彩色ios
                val tvStep = mainView.findViewById<TextView>(R.id.tvStep)
                // The colour panel shows the raw step count as text, while the dial below shows a
                // percentage.
                tvStep.text = "${StepCounterRepo.getTodaySteps()}"
            }
            WidgetType.XPanel_Dial_AppleWatch.code -> {//表盘appwatch
                val pbStep = mainView.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
                val tvStep = mainView.findViewById<TextView>(R.id.tvStep)

                // Steps as a percentage of 10000, rounded up: 4321 steps gives 43.21, ceil 44,
                // shown as "44%"; no cap is applied here, so 12500 steps gives 125.
                val toDouble = Math.ceil(StepCounterRepo.getTodaySteps().toDouble() / 10000 * 100).toFloat()

                pbStep.setProgress(toDouble)
                tvStep.text = "${toDouble.toInt()}%"
            }
        }
    }

    /**
     * 更新cellular
     */
    fun updateCellular(mainView: View, widgetInfo: WidgetInfo, monitorState: WallpaperSettings) {
        when (widgetInfo.widgetCode) {
            WidgetType.XPanel_Apple_Color_42.code-> {//彩色ios
                // The cellular text is picked from isDataConnected and decoded through
                // StringCipher.decrypt, the same way as the Wi-Fi text.
                val cel = if (monitorState.isDataConnected) "" else ""
                mainView.findViewById<TextView>(R.id.tvCellular).text = StringCipher.decrypt(cel)
            }
        }
    }

    /**
     * 设置背景风格
     */
    fun setBackgroundStyle(mainView: View, style: Int) {
        val ivBg = mainView.findViewById<ImageView?>(com.galvafen.xybz.R.id.ivBg)
        // The lookup is nullable, so a layout without ivBg skips the style change.
        ivBg?.let { ImageBgSetter.setBackground(it, style) }
    }

    /**
     * 更新蓝牙图标
     */
    fun updateBluetooth(mainView: View, widgetInfo: WidgetInfo, monitorState: WallpaperSettings) {
        when (widgetInfo.widgetCode) {
            WidgetType.XPanel_Apple_Color_42.code-> {//彩色ios
                // The Bluetooth text is picked from isBluetoothEnabled and decoded through
                // StringCipher.decrypt before display.
                val cel = if (monitorState.isBluetoothEnabled) "" else ""
                mainView.findViewById<TextView>(R.id.tvBluetooth).text = StringCipher.decrypt(cel)
            }
        }
    }

    /**
     * 更新所有UI元素
     */
    fun refreshAll(mainView: View, widgetInfo: WidgetInfo) {
        // The state is read once, so every updater in this refresh draws on the same object.
        val monitorState = NewAppWidgetManager.getMonitorState()
        when (widgetInfo.widgetCode) {
            // Only the status values are refreshed here; theme colours, background and the dial
            // image are applied by their own methods, and widget codes other than these two do
            // nothing.
            WidgetType.XPanel_Apple_Color_42.code -> {
                updateWifi(mainView, widgetInfo, monitorState)
                updateCellular(mainView, widgetInfo, monitorState)
                updateBrightness(mainView, widgetInfo, monitorState)
                updateBluetooth(mainView, widgetInfo, monitorState)
                updateStep(mainView, widgetInfo, monitorState)
            }

            // The dial shows only battery, storage and steps, so the Wi-Fi, cellular, brightness
            // and Bluetooth updaters are not called for it.
            WidgetType.XPanel_Dial_AppleWatch.code-> {
                updateBatteryAndStorage(mainView, widgetInfo, monitorState)
                updateStep(mainView, widgetInfo, monitorState)
            }


        }
    }


}
