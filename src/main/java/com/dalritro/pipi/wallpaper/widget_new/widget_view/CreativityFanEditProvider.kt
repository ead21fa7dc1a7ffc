/*
 * Runs the edit preview for the creativity fan widgets. It chooses a preview layout and a set of
 * three fan images from the widget code, and lets the user change the background colour and alpha.
 * Both edits write into one lazily loaded config object, so getWidgetCode serialises the user's
 * latest choices as JSON. Every setter looks up its views in rootView, so those calls need the
 * preview layout already present there.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundSetter
import unnamed.EditProvider
import unnamed.ImageBgSetter
import unnamed.StringDecoder
import unnamed.WidgetEditData

class CreativityFanEditProvider(editData: WidgetEditData) : EditProvider(editData) {

    /**
     * Holds the defaults for this widget code, built at construction. In this class it is read
     * only as the background image passed to BackgroundSetter, and edits never change it.
     */
    private val config: CreativityConfig =
        CreativityConfig.forWidgetCode(configHost.code)

    // Saved config of the widget, or the defaults for its type when none is stored
    private val lazyConfig by lazy {
        // Loaded on first access and kept afterwards. setColorChoose and setBackgroundAlpha mutate
        // this same instance, which getWidgetCode later serialises.
        configHost.getConfig(CreativityConfig::class.java)
            ?: CreativityConfig.forWidgetCode(configHost.code)
    }

    override fun getDefaultTitle(): String {
        return StringDecoder.decode("")
    }

    /**
     * Only the Fan3 code gets the 22_2 preview layout. Every other name, including the Fan1 and
     * Fan2 codes, gets 22_1.
     */
    override fun getLayoutResIdForName(name: String): Int {
        return if (name == WidgetType.Creativity_Fan3_22.code) {
            R.layout.layout_widget_creativity_fan_22_2_preview
        } else {
            R.layout.layout_widget_creativity_fan_22_1_preview
        }
    }

    override fun getEditConfigs(): MutableList<EditConfig> {
        // Seeds the editor controls with the stored colour and alpha, or the type defaults when
        // nothing is stored.
        return mutableListOf(
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha),
        )
    }

    override fun initWidget(context: Context) {
        val bg = rootView.findViewById<ImageView>(R.id.ivFanBase)
        val fan = rootView.findViewById<ImageView>(R.id.ivFan)
        val fanLayer = rootView.findViewById<ImageView>(R.id.ivFanLayer)

        // The three image views get the variant's _4, _3 and _2 mipmaps in turn. Fan3 and Fan2
        // have their own sets, and any other code falls through to the fan1 set.
        if (configHost.code == WidgetType.Creativity_Fan3_22.code) {
            bg.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
            fan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
            fanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)

        } else if (configHost.code == WidgetType.Creativity_Fan2_22.code) {
            bg.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
            fan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
            fanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)

        } else {
            bg.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
            fan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
            fanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)

        }


        // Re-applies the stored values through the same setters the editor uses, so the preview
        // starts in the saved state. Each call writes its unchanged value back into lazyConfig.
        setColorChoose(lazyConfig.backgroundColor)
        setBackgroundAlpha(lazyConfig.alpha)
    }

    /**
     * Serialises lazyConfig, so the JSON carries every colour and alpha change made since it was
     * loaded.
     */
    override fun getWidgetCode(): String = GsonUtils.toJson(lazyConfig)

    override fun setColorChoose(colorChoose: BackgroundColorChoose) {
        lazyConfig.backgroundColor = colorChoose
        val backgroundLayout = rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)
        BackgroundSetter.setBackground(
            rootView.context,
            backgroundLayout,
            colorChoose
        ) {
            // The lambda sets the type's default background resource from config, not the user's
            // stored choice.
            backgroundLayout.setImageResource(config.backgroundColor.resId)
        }
    }

    override fun setBackgroundAlpha(size: Int) {
        // The value is stored as given, with no range check in this method.
        lazyConfig.alpha = size
        val backgroundLayout = rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.ivBg)
        ImageBgSetter.setAlpha(
            backgroundLayout,
            size
        )
    }

    override fun onResume() {
        // If the layout has no fanFrameLayout this does nothing; otherwise its layout animation is
        // scheduled to run on the next layout pass.
        rootView.findViewById<FrameLayout?>(R.id.fanFrameLayout)?.apply {
            scheduleLayoutAnimation()
        }
    }

}
