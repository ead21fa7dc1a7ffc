/*
 * Holds the battery widget's text colour, background choice and background alpha. forWidgetCode
 * builds the starting config for a widget code. Both expression panels get white text on a
 * transparent background. XPanel_Mlik_TEA_BEAR_22 gets a parsed text colour on a mipmap
 * background. Any other code gets a parsed colour on transparent. Alpha stays at its default of
 * 100 in every preset. toString joins each field after a StringCipher.decrypt label.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringCipher

/**
 * 电量控件自定义配置
 */
@Keep
data class BatteryCustomConfig(
    /**
     * 文字颜色内容
     */
    var textColor: ColorBean,
    /**
     * 背景颜色内容
     */
    var backgroundColor: BackgroundColorChoose,
    /**
     * 背景配置-透明度
     */
    var alpha: Int = 100
) {

    companion object {

        /**
         * 创建对应的文案样式以及背景UI配置
         */
        fun forWidgetCode(widgetCode: String): BatteryCustomConfig {
            // Matches on the WidgetType code strings, so any code not listed takes the else
            // preset.
            return when (widgetCode) {
                WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code -> {
                    BatteryCustomConfig(
                        textColor = ColorBean.Companion.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.Companion.fromResId(android.R.color.transparent)
                    )
                }
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                    // Color.parseColor throws IllegalArgumentException on text it cannot read as a
                    // colour, so this preset and the else preset both fail if their decrypted
                    // value does not parse.
                    BatteryCustomConfig(
                        textColor = ColorBean.Companion.fromColor(Color.parseColor(StringCipher.decrypt(""))), backgroundColor = BackgroundColorChoose.Companion.fromResId(R.mipmap.bg_widget_milk_tea_bear_22_1)
                    )

                }
                else -> {
                    BatteryCustomConfig(
                        textColor = ColorBean.Companion.fromColor(Color.parseColor(StringCipher.decrypt(""))), backgroundColor = BackgroundColorChoose.Companion.fromResId(android.R.color.transparent)
                    )
                }
            }
        }
    }

    /**
     * Fields appear in declaration order, with alpha last before the closing parenthesis.
     */
    override fun toString(): String {
        return StringCipher.decrypt("") +
                "" + textColor +
                StringCipher.decrypt("") + backgroundColor +
                StringCipher.decrypt("") + alpha + ")"
    }

}
