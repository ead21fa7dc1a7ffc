/*
 * Holds the colour settings for the single-app quick-start widgets (text colour, background choice
 * and background alpha) and picks defaults from a widget type code. createForWidgetType checks the
 * three Quick_Start_Alipay_* codes first, then the three Quick_Start_WeChat_* codes. Both groups
 * get white text, and every other code gets black text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringCipher

@Keep
data class QuickStartCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    /**
     * 背景透明度
     */
    var alpha: Int
) {

    companion object {

        fun createForWidgetType(widgetType:String): QuickStartCustomConfig {

            // Each group compares the code with its 22, 42 and 44 variants, so all three sizes of
            // one group share the same defaults.
            if (widgetType == WidgetType.Quick_Start_Alipay_22.code || widgetType == WidgetType.Quick_Start_Alipay_42.code || widgetType == WidgetType.Quick_Start_Alipay_44.code) {
                //支付宝
                return QuickStartCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromColor(StringCipher.decrypt("")),
                    100
                )
            } else if (widgetType == WidgetType.Quick_Start_WeChat_22.code || widgetType == WidgetType.Quick_Start_WeChat_42.code || widgetType == WidgetType.Quick_Start_WeChat_44.code) {
                //微信
                return QuickStartCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromColor(StringCipher.decrypt("")),
                    100
                )
            } else {
                // Reached by any code outside both groups, including unknown ones; alpha still
                // starts at 100.
                return QuickStartCustomConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.fromColor(StringCipher.decrypt("")),
                    100
                )
            }

        }

    }
}
