/*
 * Drives the editing preview of a vertical photo-album widget. It lazily loads a
 * PictureAlbumConfig from the host, or builds a default for the host code, and keeps that one
 * mutable object. Each setter writes the new value into the config and then passes the root view
 * to PictureVerticalAlbumViewLogic to redraw that part. initWidget replays the title, border,
 * every photo slot, the background color and the alpha, so the preview matches what was loaded.
 * getWidgetCode serializes the same config to JSON, and onSave reports per-slot limits and counts
 * to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetEditData

/**
 * 竖向相册小组件编辑提供者
 */
class PictureVerticalAlbumEditProvider(widgetEditData: WidgetEditData) : EditProvider(widgetEditData) {
    
    /**
     * Built on first access and then shared, so values the setters store are exactly what
     * getWidgetCode later serializes.
     */
    private val config by lazy {
        configHost.parseConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.createForType(configHost.code)
    }
    
    // 视图绑定逻辑
    private val viewLogic = PictureVerticalAlbumViewLogic()

    /**
     * layoutName is ignored; every request gets the same preview layout.
     */
    override fun getLayoutResIdForName(layoutName: String): Int {
        return R.layout.layout_widget_vertical_photo_album_44_1_preview
    }

    override fun initWidget(context: Context) {
        // applyChanges and saveConfig here only redraw the title and border. Like every step below
        // they call requireRootView, so this must run once the root view exists.
        applyChanges()
        saveConfig()
        // Redraws slot by slot; only the index is used, passed as the slot position.
        for ((index, photo) in config.photos.photos.withIndex()) {
            updatePhoto(index)
        }
        setColorChoose(config.backgroundColor)
        setBackgroundAlpha(config.alpha)
    }

    override fun getSupportedSizes(): List<Size> {
        return listOf(Size(3,4))
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Photos, text and border are handed over as the config's own objects, while the colors
        // and alpha are wrapped in new EditConfig entries built from their current values.
        return listOf(
            config.photos,
            config.text,
            config.border,
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun getWidgetCode(): String {
        return GsonUtils.toJson(config)
    }

    override fun updatePhoto(position: Int) {
        val rootView = requireRootView()
        viewLogic.updatePhotos(rootView, config, position)
    }

    override fun setColorChoose(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        viewLogic.updateBackgroundColor(requireRootView(), configHost, colorChoose)
    }

    override fun setBackgroundAlpha(value: Int) {
        config.alpha = value
        viewLogic.setBackgroundAlpha(requireRootView(), value)
    }

    override fun applyChanges() {
        viewLogic.updateTitle(requireRootView(), config)
    }

    override fun saveConfig() {
        viewLogic.updateBorder(requireRootView(), configHost, config)
    }

    override fun setTextColor(color: ColorBean) {
        config.textColor = color
        viewLogic.updateTextColor(requireRootView(), configHost, color)
    }

    override fun onSave() {
        super.onSave()
        // Each slot contributes its maxNum; for example, slots with maxNum 3 and 5 yield "3" and
        // "5" joined by the decoded separator. The next line does the same with the number of
        // selected photos.
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decrypt("")) { it.maxNum.toString() }
        val selectPictureSize = config.photos.photos.joinToString(StringDecoder.decrypt("")) { it.photos.size.toString() }
        // widgetCode falls back to an empty string when WidgetDetailAct has no current state.
        EventTracker.report(StringDecoder.decrypt(""), EventTracker.buildEvent(
            widgetType = StringDecoder.decrypt(""),
            styleCode = StringDecoder.decrypt(""),
            photoNum = maxCanSelectPictureSize,
            photoCount = selectPictureSize,
            borderId = config.border.borderBean.recordName,
            widgetCode = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
            rawCode = configHost.code
        ))
    }
}
