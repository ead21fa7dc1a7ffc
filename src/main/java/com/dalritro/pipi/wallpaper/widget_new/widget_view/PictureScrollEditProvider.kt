/*
 * Edits a scrolling photo-album widget, keeping one PictureAlbumConfig and redrawing the root view
 * through PictureScrollViewLogic after each change. initWidget draws the full preview in order:
 * border, every photo slot, then background colour and alpha. The colour and alpha setters write
 * to the config before redrawing, so getWidgetCode, which serializes the config to JSON, reflects
 * every edit made so far. onSave also reports each slot's size limit and photo count, plus the
 * border style, to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetEditData

class PictureScrollEditProvider(editData: WidgetEditData) : EditProvider(editData) {

    /**
     * Ignores resName and always returns the same layout.
     */
    override fun getLayoutResIdForName(resName: String): Int {
        return R.layout.layout_widget_picture_scroll_42_1
    }

    override fun initWidget(context: Context) {
        saveConfig()

        // Redraws each photo slot by its index; with no slots, no photo view is touched.
        config.photos.photos.indices.forEach { index ->
            updatePhoto(index)
        }
        updateBackgroundColor(config.backgroundColor)
        setBackgroundAlpha(config.alpha)
    }

    /**
     * Lazy, so configHost is first read on use rather than at construction; when no config is
     * stored, a new one is built for configHost.code, and all later edits change this same
     * instance.
     */
    private val config by lazy {
        configHost.getConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.createForType(configHost.code)
    }

    override fun getWidgetCode(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * Saves nothing itself here; it only redraws the border from the current config.
     */
    override fun saveConfig() {
        viewLogic.updateBorderView(requireRootView(), configHost, config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.photos, config.border, EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha)
        )
    }

    /**
     * Offers only the 1x1 size.
     */
    override fun getSupportedSizes(): List<Size> {
        return listOf(Size(1, 1))
    }

    private val viewLogic = PictureScrollViewLogic()

    override fun setBackgroundAlpha(i: Int) {
        // Stored before the redraw so the JSON from getWidgetCode carries the new alpha.
        config.alpha = i
        viewLogic.setBackgroundAlpha(requireRootView(), i)
    }

    override fun updatePhoto(i: Int) {
        viewLogic.updatePhotoView(requireRootView(), config, i)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(requireRootView(), configHost, choose)
    }

    override fun onSave() {
        super.onSave()
        // One value per slot, e.g. two slots with maxNum 3 and 5 give the parts "3" and "5"; the
        // same separator is used on the next line so the two strings line up slot by slot.
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decrypt("")) { it.maxNum.toString() }
        val selectPictureSize = config.photos.photos.joinToString(StringDecoder.decrypt("")) { it.photos.size.toString() }
        val boderStyle = config.border.borderBean.recordName
        // When WidgetDetailAct has no current state, the widget code is sent as an empty string.
        EventTracker.track(StringDecoder.decrypt(""), EventTracker.buildEvent(
            StringDecoder.decrypt(""),
            StringDecoder.decrypt(""),
            widgetCode = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
            sizeLen = maxCanSelectPictureSize,
            sizeSelection = selectPictureSize,
            borderStyle = boderStyle,
            configString = configHost.code,
        ))
    }

    override fun onResume() {
        super.onResume()
        // Found as nullable so a layout without these rows is skipped; the layout animation
        // replays on each resume.
        val llTop: LinearLayout? = requireRootView().findViewById(R.id.llTop)
        llTop?.scheduleLayoutAnimation()

        val llBottom: LinearLayout? = requireRootView().findViewById(R.id.llBottom)
        llBottom?.scheduleLayoutAnimation()
    }
}
