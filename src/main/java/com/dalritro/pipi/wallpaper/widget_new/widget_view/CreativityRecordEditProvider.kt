/*
 * Drives the editable preview of a record-style widget. It loads a CreativityConfig from the
 * host's saved config, or builds a default from the widget code, and paints three fixed image
 * layers plus a background. Each color or alpha edit is written into that one config object, and
 * getWidgetCode turns the same object into JSON, so every applied edit ends up in the saved code.
 * All view lookups go through requireRootView, so the methods here depend on the root view being
 * available.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundSetter
import unnamed.EditProvider
import unnamed.ImageBgSetter
import unnamed.StringDecoder
import unnamed.WidgetEditData

class CreativityRecordEditProvider(editData: WidgetEditData) : EditProvider(editData) {

    /**
     * Built from the widget code alone, so it holds defaults rather than saved values; it is read
     * only inside the background callback below.
     */
    private val config: CreativityConfig = CreativityConfig.forWidgetCode(configHost.code)
    /**
     * Parsed once on first access, with a null result replaced by the code's default, so
     * lazyConfig is never null and every edit mutates this single instance.
     */
    private val configLazy = lazy {
        configHost.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.forWidgetCode(configHost.code)
    }
    private val lazyConfig: CreativityConfig get() = configLazy.value


    override fun initWidget(context: Context) {
        val ivRecordBase = requireRootView().findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = requireRootView().findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer = requireRootView().findViewById<ImageView>(R.id.ivRecordLayer)
        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        // Passing the stored values back through the setters draws them on the views and writes
        // the same values into the config again.
        setBackgroundColor(lazyConfig.backgroundColor)
        setBackgroundAlpha(lazyConfig.alpha)
    }

    override fun getWidgetCode(): String = GsonUtils.toJson(lazyConfig)

    override fun getLayoutResIdForName(widgetTypeCode: String): Int {
        return R.layout.layout_widget_creativity_record_22_1_preview
    }

    override fun getDefaultTitle(): String = StringDecoder.decrypt("")

    /**
     * Only background color and alpha are editable, each seeded from the current config.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha)
        )
    }

    override fun onResume() {
        // The ?. skips the call when the layout has no such frame; otherwise the frame's layout
        // animation is replayed on each resume.
        requireRootView().findViewById<FrameLayout>(R.id.fanFrameLayout)?.scheduleLayoutAnimation()
    }

    override fun setBackgroundColor(colorChoose: BackgroundColorChoose) {
        lazyConfig.backgroundColor = colorChoose
        val ivBg = requireRootView().findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)
        // the callback falls back to the background of the initially loaded config
        BackgroundSetter.setBackground(requireRootView().context, ivBg, colorChoose) {
            ivBg.setImageResource(config.backgroundColor.resId)
        }
    }

    /**
     * The alpha is stored in the config before it is applied to the ivBg image, so a later
     * getWidgetCode includes it.
     */
    override fun setBackgroundAlpha(iconSize: Int) {
        lazyConfig.alpha = iconSize
        val ivRecordBase = requireRootView().findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)
        ImageBgSetter.setAlpha(ivRecordBase, iconSize)
    }
}
