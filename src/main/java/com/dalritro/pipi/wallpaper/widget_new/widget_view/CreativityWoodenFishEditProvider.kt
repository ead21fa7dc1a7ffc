/*
 * Connects a wooden-fish widget preview to an editable WoodenFishConfig. The config is parsed once
 * from the host, or created from the widget code, and each edit callback updates that config and
 * then forwards the value to the WoodenFishPreview view. A freshly created config for the same
 * code supplies default values, which are passed alongside the user's choice. Both the config and
 * the preview view are lazy, so the first preview access must come after the root view is
 * inflated. On pause, the effect, sound and auto-click settings are sent as a tracking event.
 * getWidgetCode serializes the config as the widget's saved state.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.EditCallback
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetEditData

class CreativityWoodenFishEditProvider(editData: WidgetEditData) : EditProvider(editData) {

    private val configLazy = lazy {
        configHost.parseConfig(WoodenFishConfig::class.java)
            ?: WoodenFishConfig.createForCode(configHost.code)
    }
    private val lazyConfig: WoodenFishConfig get() = configLazy.value
    /**
     * Looked up once on first use and then cached, so it refers to the view inside whichever
     * layout getLayoutResIdForName chose.
     */
    private val lazyPreview = lazy {
        requireRootView().findViewById<WoodenFishPreview>(R.id.woodenFishPreview)
    }
    private val kotlinPreview: WoodenFishPreview get() = lazyPreview.value


    override fun initWidget(context: Context) {
        // A fresh default config for this code, given to the preview together with the saved
        // values.
        val currentConfig = WoodenFishConfig.createForCode(configHost.code)
        kotlinPreview.applyConfig(lazyConfig, currentConfig)
    }

    override fun getWidgetCode(): String {
        return GsonUtils.toJson(lazyConfig)
    }

    /**
     * Maps a type code to one of four layouts. For example, the Creativity_WoodenFish2_42 code
     * returns view_widget_woodenfish2_preview_42. Any code that matches none of the three checks
     * falls through to view_widget_woodenfish_preview_22.
     */
    override fun getLayoutResIdForName(widgetTypeCode: String): Int {
        if (widgetTypeCode == WidgetType.Creativity_WoodenFish2_22.code) return R.layout.view_widget_woodenfish2_preview_22
        if (widgetTypeCode == WidgetType.Creativity_WoodenFish2_42.code) return R.layout.view_widget_woodenfish2_preview_42
        if (widgetTypeCode == WidgetType.Creativity_WoodenFish_42.code) return R.layout.view_widget_woodenfish_preview_42
        return R.layout.view_widget_woodenfish_preview_22
    }

    override fun onPause() {
        // The auto-click argument chooses between two decoded strings using
        // lazyConfig.autoClick.auto. Source and configJson become empty strings when their values
        // are null.
        EventTracker.track(
            StringDecoder.decrypt(""),
            EventTracker.buildParams(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                lazyConfig.specialEffects.effectName,
                lazyConfig.sound.soundName,
                StringDecoder.decrypt(if (lazyConfig.autoClick.auto) "" else ""),
                source = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                configJson = configHost.value ?: ""
            )
        )
    }

    /**
     * The showTitle argument is not read; the stored auto-click flag is reapplied to the preview
     * instead.
     */
    override fun setShowTitle(showTitle: Boolean) {
        kotlinPreview.setAutoClick(lazyConfig.autoClick.auto)
    }

    override fun applyChanges() {
        // Pushes the stored click text into the preview.
        kotlinPreview.setText(lazyConfig.clickText.text)
    }

    override fun setCallback(callback: EditCallback) {
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The first four entries are the config's own fields, passed as they are, while the two
        // colors are wrapped in new EditConfig objects.
        return listOf(
            lazyConfig.clickText,
            lazyConfig.specialEffects,
            lazyConfig.sound,
            lazyConfig.autoClick,
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.TextColor(lazyConfig.textColor)
        )
    }

    override fun setBackgroundColor(colorChoose: BackgroundColorChoose) {
        lazyConfig.backgroundColor = colorChoose
        // A new default config supplies the baseline background, which is passed next to the
        // chosen one.
        val woodenFishConfig = WoodenFishConfig.createForCode(configHost.code)
        kotlinPreview.setBackgroundColors(colorChoose, woodenFishConfig.backgroundColor)
    }

    override fun setTextColor(colorChoose: ColorBean) {
        lazyConfig.textColor = colorChoose
        // Same pattern as the background: the choice is stored first, and the default text color
        // comes from a new config.
        val woodenFishConfig = WoodenFishConfig.createForCode(configHost.code)
        kotlinPreview.setTextColors(colorChoose, woodenFishConfig.textColor)
    }

    override fun setBackgroundAlpha(iconSize: Int) {
    }

    override fun setHeaderTitle(newTitle: String) {
        // Shows the title in the preview only and does not store it in the config; applyChanges
        // redraws from lazyConfig.clickText.
        kotlinPreview.setText(newTitle)
    }

}
