/*
 * Holds the settings for a wooden fish creativity widget: text colour, tap text, special effect,
 * tapping method and sound. The background and alpha are passed to the CreativityConfig
 * superclass. The companion factory chooses the default background from the widget code, so
 * callers that know the widget type should build configs through it.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringCipher

@Keep
class WoodenFishConfig(
    var textColor: ColorBean = ColorBean(Color.parseColor(StringCipher.decrypt(""))),
    var clickText: EditConfig.CustomText =
        EditConfig.CustomText(StringCipher.decrypt(""), StringCipher.decrypt(""), 8),
    var specialEffects: EditConfig.SpecialEffects =  EditConfig.SpecialEffects("",0),//特效
    var autoClick: EditConfig.WoodenFishTappingMethod =
        EditConfig.WoodenFishTappingMethod(false), //敲击方式
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName), //木鱼特效音
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColor(StringCipher.decrypt("")),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {

    companion object {
        fun createForCode(code: String): WoodenFishConfig {
            // Only the two WoodenFish2 codes get a different default background. Every other
            // setting keeps its constructor default.
            return if (code == WidgetType.Creativity_WoodenFish2_22.code || code == WidgetType.Creativity_WoodenFish2_42.code) {
                WoodenFishConfig(
                    backgroundColor = BackgroundColorChoose.fromColor(StringCipher.decrypt(""))
                )
            } else {
                // Any other code, including an unrecognised one, gets a config with every default.
                WoodenFishConfig()
            }
        }
    }
}
