/*
 * Runs the edit preview for the flying spaceman creativity widget, which has one fixed layout and
 * editable background colour and alpha. The setters change a lazily loaded config that
 * getWidgetCode turns into JSON, and initWidget replays the stored values through those same
 * setters.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundSetter
import unnamed.EditProvider
import unnamed.ImageBgSetter
import unnamed.WidgetEditData

class CreativityFlyingSpacemanEditProvider(editData: WidgetEditData) : EditProvider(editData) {

    /**
     * Holds the defaults for this widget code, built at construction. Here it is used only by the
     * BackgroundSetter lambda and is never mutated.
     */
    private val config: CreativityConfig =
        CreativityConfig.forWidgetCode(configHost.code)

    // Saved config of the widget, or the defaults for its type when none is stored
    private val lazyConfig by lazy {
        // Created on first access; later setter calls edit this same object, so getWidgetCode sees
        // each change.
        configHost.getConfig(CreativityConfig::class.java)
            ?: CreativityConfig.forWidgetCode(configHost.code)
    }


    /**
     * Returns one layout for any name.
     */
    override fun getLayoutResIdForName(name: String) =
        R.layout.layout_widget_creativity_flying_spaceman_22_1

    override fun getEditConfigs(): MutableList<EditConfig> {
        return mutableListOf(
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha),
        )
    }

    override fun initWidget(context: Context) {

        // The colour is applied before the alpha, each through the editor's setter, which stores
        // the value again.
        setColorChoose(lazyConfig.backgroundColor)
        setBackgroundAlpha(lazyConfig.alpha)

    }

    override fun getWidgetCode(): String = GsonUtils.toJson(lazyConfig)

    override fun setColorChoose(colorChoose: BackgroundColorChoose) {
        lazyConfig.backgroundColor = colorChoose
        val backgroundLayout = rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        BackgroundSetter.setBackground(
            rootView.context,
            backgroundLayout,
            colorChoose
        ) {
            // The lambda sets the default background resource for the widget type, read from
            // config rather than from the saved choice.
            backgroundLayout.setImageResource(config.backgroundColor.resId)
        }

    }

    override fun setBackgroundAlpha(size: Int) {
        // Stored as given without a range check, then applied to the bg image view.
        lazyConfig.alpha = size
        val backgroundLayout = rootView.findViewById<ImageView>(com.galvafen.xybz.R.id.bg)
        ImageBgSetter.setAlpha(
            backgroundLayout,
            size
        )
    }

}
