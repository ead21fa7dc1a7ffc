/*
 * Drives editing for a family of picture widgets: it reads a PictureConfig from configHost once,
 * or builds a default for the widget code, and hands out its photos, polling interval and border
 * as the editable settings. The layout and aspect ratio come from configHost.sizeCode, and
 * getWidgetCode serializes that same config object to JSON. initWidget applies the border and then
 * draws photo group 0. updatePhoto and setDimensions load images into the single R.id.image view
 * with Glide. onSave reports an analytics event that summarizes the photo counts, interval and
 * border. Every call that touches views needs requireRootView() to be available.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.EventTracker
import unnamed.EditProvider
import com.bumptech.glide.Glide
import unnamed.PictureBorderResolver
import unnamed.StringDecoder
import unnamed.WidgetEditData

class PictureCarouselEditProvider(widgetEditData: WidgetEditData) : EditProvider(widgetEditData) {
    /**
     * Lazy, so configHost is read only on first use, and every later call works on one shared
     * instance. The objects from getEditConfigs belong to it, so any change made through them
     * shows up in getWidgetCode's JSON.
     */
    private val _config = lazy {
        configHost.getConfig(PictureConfig::class.java) ?: PictureConfig.createForType(configHost.code)
    }

    private fun getConfig() = _config.value

    /**
     * layoutName is ignored. Only sizeCode picks the layout, and any unmatched code falls back to
     * the 22 layout.
     */
    override fun getLayoutResIdForName(layoutName: String): Int {
        return when(configHost.sizeCode) {
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
            else -> R.layout.view_widget_picture_carousel_22_1
        }
    }

    override fun getWidgetCode(): String {
        return GsonUtils.toJson(getConfig())
    }

    /**
     * A single supported size: 16:9 for the one matching size code, and square for every other
     * code.
     */
    override fun getSupportedSizes(): List<Size> {
        return if (configHost.sizeCode == StringDecoder.decode("")) {
            listOf(Size(16, 9))
        } else {
            listOf(Size(1, 1))
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(getConfig().photos, getConfig().pollingInterval, getConfig().border)
    }

    /**
     * The border is applied before the first photo group is drawn.
     */
    override fun initWidget(context: Context) {
        saveConfig()
        updatePhoto(0)
    }

    /**
     * Out-of-range indices return silently. Index 0 is the only group with a target view, so any
     * other valid index passes the check and does nothing.
     */
    override fun updatePhoto(imageId: Int) {
        if (imageId !in getConfig().photos.photos.indices) return
        when (imageId) {
            0 -> {
                requireRootView().findViewById<ImageView>(R.id.image)?.let {
                    // An empty group shows a placeholder chosen by widget code. Paired 22/44 codes
                    // share one image, and unknown codes get the 22 carousel default.
                    if (getConfig().photos.photos[imageId].photos.isEmpty()) {
                        it.setImageResource(
                            when (configHost.code) {
                                WidgetType.Picture_Carousel_Normal_42.code -> R.mipmap.img_picture_carousel_normal_default_42
                                WidgetType.Picture_Carousel_Normal_44.code -> R.mipmap.img_picture_carousel_normal_default_44
                                WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.img_widget_picture_loving_couple_default_44
                                WidgetType.Picture_Polaroid_44.code -> R.mipmap.img_widget_picture_polaroid_default_44
                                WidgetType.Picture_Film_44.code -> R.mipmap.img_widget_picture_film_default_44
                                WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.img_widget_picture_simple_tv_default_44
                                WidgetType.Picture_National_Day_44.code -> R.mipmap.img_widget_picture_national_default_44
                                WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.img_widget_picture_mid_autumn_default_44
                                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.img_widget_picture_christmas_cartoon_old_man_default
                                WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.img_widget_picture_christmas_tassel_default
                                WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.img_widget_picture_christmas_cute_default
                                WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.img_widget_picture_christmas_boy_default
                                WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.img_widget_picture_christmas_photos_frame_default
                                else -> R.mipmap.img_picture_carousel_normal_default_22
                            }
                        )
                    } else {
                        // A non-empty group shows only its first photo.
                        Glide.with(requireRootView().context)
                            .load(getConfig().photos.photos[imageId].photos[0].fileUrl)
                            .into(it)
                    }
                }
            }
        }
    }

    /**
     * location picks a photo inside group 0. For example, with three photos, location 2 loads the
     * third one and location 3 returns early.
     */
    override fun setDimensions(imageId: Int, location: Int) {

        if (imageId !in getConfig().photos.photos.indices) return
        when (imageId) {
            0 -> {
                if (location !in getConfig().photos.photos[imageId].photos.indices) return
                val view = requireRootView().findViewById<ImageView>(R.id.image)
                Glide.with(requireRootView().context)
                    .load(getConfig().photos.photos[imageId].photos[location].fileUrl)
                    .into(view)
            }
        }
    }

    /**
     * Here saving means applying the border named in the config to ivBorder. This body stores
     * nothing else.
     */
    override fun saveConfig() {
        PictureBorderResolver.applyBorderImage(
            requireRootView().findViewById(R.id.ivBorder), configHost, getConfig().border.borderBean.borderName
        )
    }

    /**
     * The base save runs before the event is built, so this reporting never comes ahead of it.
     */
    override fun onSave() {
        super.onSave()
        // Each string has one entry per photo group, in group order, so maxNum and the selected
        // count line up by position. For example, groups with 9 and 1 allowed and 4 and 0 chosen
        // give "9,1"-style and "4,0"-style strings, with the decoded separator between the
        // entries.
        val maxCanSelectPictureSize = getConfig().photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val selectPictureSize = getConfig().photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        val poll = getConfig().pollingInterval.interval
        val page = getConfig().border.borderBean.recordName
        // Source reported by the currently open widget detail screen, if any
        val source = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                ele_content = maxCanSelectPictureSize,
                ele_position = selectPictureSize,
                page = page,
                poll = poll.toInt(),
                source = source,
                widget_code = configHost.code
            )
        )
    }

    /**
     * This provider offers no background colour choice, so the chooser is ignored.
     */
    override fun setColorChoose(colorChoose: BackgroundColorChoose) = Unit
}
