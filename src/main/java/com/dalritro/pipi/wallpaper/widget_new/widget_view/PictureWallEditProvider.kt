/*
 * Drives the editing preview of a photo-wall widget whose layout holds numbered ImageViews. It
 * lazily loads a PictureConfig from the host, or a default for the host code. Each slot's view is
 * found by building a resource name from a decoded prefix plus the 1-based slot number, then
 * filled through Glide or with a per-slot default image. initWidget draws the border and then each
 * slot, and setDimensions switches a slot to another of its photos. Background color choices
 * change nothing here. getWidgetCode serializes the same config, and onSave reports slot limits,
 * counts, the polling interval and the border to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.EditProvider
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PictureBorderResolver
import unnamed.StringDecoder
import unnamed.WidgetEditData

/**
 * 照片墙小组件编辑Provider
 * 实现照片墙小组件的编辑功能
 */
class PictureWallEditProvider(
    widgetEditData: WidgetEditData
) : EditProvider(widgetEditData) {

    /**
     * Created once and shared, so photo and border changes made in the config are what
     * getWidgetCode serializes.
     */
    private val config: PictureConfig by lazy {
        configHost.parseConfig(PictureConfig::class.java)
            ?: PictureConfig.createForType(configHost.code)
    }

    /**
     * layoutName is ignored.
     */
    override fun getLayoutResIdForName(layoutName: String): Int {
        // 照片墙组件使用统一布局
        return R.layout.view_widget_picture_wall_1_42_1
    }

    override fun initWidget(context: Context) {
        // Only redraws the border overlay, which must happen before the slots are filled.
        saveConfig()
        for ((index, photo) in config.photos.photos.withIndex()) {
            updatePhoto(index)
        }
    }

    override fun getSupportedSizes(): List<Size> {
        return listOf(Size(3, 4), Size(3, 4), Size(3, 4))
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Only photos, polling interval and border are editable; no color, alpha or text entries
        // are offered.
        return listOf(config.photos, config.pollingInterval, config.border)
    }

    override fun getWidgetCode(): String {
        return GsonUtils.toJson(config)
    }

    override fun updatePhoto(position: Int) {
        // Out-of-range positions are ignored without any error.
        if (position >= 0 && position < config.photos.photos.size) {
            // Slot position n maps to name suffix n+1, so position 0 looks up prefix + "1".
            // getIdentifier returns 0 when no such resource exists, and the null check below then
            // skips the slot.
            val viewId = requireRootView().context.resources.getIdentifier(
                StringDecoder.decrypt("")+ (position + 1),
                StringDecoder.decrypt(""),
                requireRootView().context.packageName
            )

            val imageView = requireRootView().findViewById<ImageView>(viewId)
            if (imageView != null){
                // An empty slot shows a default image: positions 0 and 1 each have their own, and
                // any other position gets the third.
                if (config.photos.photos[position].photos.isEmpty()){
                    when (position) {
                        0 -> imageView.setImageResource(R.mipmap.img_widget_picture_wall_simple_default_42_1)
                        1 -> imageView.setImageResource(R.mipmap.img_widget_picture_wall_simple_default_42_2)
                        else -> imageView.setImageResource(R.mipmap.img_widget_picture_wall_simple_default_42_3)
                    }
                }else{
                    // Only the slot's first photo is shown; setDimensions can switch to another
                    // one.
                    Glide.with(requireRootView().context)
                        .load(config.photos.photos[position].photos[0].fileUrl)
                        .into(imageView)
                }
            }
        }
    }

    override fun setColorChoose(colorChoose: BackgroundColorChoose) {

    }

    override fun setDimensions(position: Int, newSize: Int) {
        // newSize is used as a photo index within the slot. For example, a slot holding 2 photos
        // accepts only 0 or 1; any other value changes nothing.
        if (position >= 0 && position < config.photos.photos.size
            && newSize >= 0 && newSize < config.photos.photos[position].photos.size) {
            val viewId = requireRootView().context.resources.getIdentifier(
                StringDecoder.decrypt("")+ (position + 1),
                StringDecoder.decrypt(""),
                requireRootView().context.packageName
            )

            val imageView = requireRootView().findViewById<ImageView>(viewId)
            if (imageView != null){
                Glide.with(requireRootView().context)
                    .load(config.photos.photos[position].photos[newSize].fileUrl)
                    .into(imageView)
            }
        }
    }

    override fun saveConfig() {
        // Resolves the border image by the configured borderName. It writes nothing itself; the
        // stored state comes from getWidgetCode.
        val ivBorder = requireRootView().findViewById<ImageView>(R.id.ivBorder)
        PictureBorderResolver.applyBorderImage(
            ivBorder,
            configHost,
            config.border.borderBean.borderName,
        )
    }

    override fun onSave() {
        super.onSave()
        // One entry per slot, such as "4" and "2" for slots with maxNum 4 and 2, joined by the
        // decoded separator. The next line lists the selected photo counts in the same way.
        val maxCanSelectPictureSize = config.photos.photos.joinToString(StringDecoder.decrypt("")) { it.maxNum.toString() }
        val selectPictureSize = config.photos.photos.joinToString(StringDecoder.decrypt("")) { it.photos.size.toString() }
        // The interval is narrowed with toInt for the event. widgetCode falls back to an empty
        // string when WidgetDetailAct has no current state.
        EventTracker.report(StringDecoder.decrypt(""), EventTracker.buildEvent(
            widgetType = StringDecoder.decrypt(""),
            styleCode = StringDecoder.decrypt(""),
            photoNum = maxCanSelectPictureSize,
            photoCount = selectPictureSize,
            interval = config.pollingInterval.interval.toInt(),
            borderId = config.border.borderBean.recordName,
            widgetCode = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
            rawCode = configHost.code,
        ))
    }
}
