/*
 * Builds default settings for the quick-start grid widget, choosing a starting layout from the
 * widget type code. The mutable data class holds the text colour, background, alpha, icon column
 * settings, icon corner and app list. Every branch of createForWidgetType uses white text, alpha
 * 100, a default IconCorner and the list that QuickStartWidgetHelper.getAllAppDbList() returns at
 * call time. Only the IconColumnNumBean arguments differ between sizes.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringCipher

@Keep
data class QuickStartGridConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int,
    var iconColumnNum: IconColumnNumBean,
    var iconCorner: EditConfig.IconCorner,
    var appList: List<QuickStartApp4DbBean>,
) {
    companion object {
        /**
         * Matches widgetType against the code strings of the three Quick_Start_Grid sizes. Any
         * other string, including an empty one, falls to the else branch instead of failing.
         */
        fun createForWidgetType(widgetType: String): QuickStartGridConfig {
            return when (widgetType) {
                // The 22, 42 and 44 branches pass (2, 2, 4), (5, 4, 6) and (5, 5, 5) to
                // IconColumnNumBean, so changing one size's columns means editing only its tuple.
                WidgetType.Quick_Start_Grid_22.code -> {
                    QuickStartGridConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromColor(StringCipher.decode("")),
                        100,
                        IconColumnNumBean(2, 2, 4),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbList()
                    )
                }

                WidgetType.Quick_Start_Grid_42.code -> {
                    QuickStartGridConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromColor(StringCipher.decode("")),
                        100,
                        IconColumnNumBean(5, 4, 6),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbList()
                    )
                }

                WidgetType.Quick_Start_Grid_44.code -> {
                    QuickStartGridConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromColor(StringCipher.decode("")),
                        100,
                        IconColumnNumBean(5, 5, 5),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbList()
                    )
                }


                else -> {
                    // The fallback uses IconColumnNumBean's no-argument defaults, so an
                    // unrecognised type still gets a complete config.
                    QuickStartGridConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromColor(StringCipher.decode("")),
                        100,
                        IconColumnNumBean(),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbList()
                    )
                }
            }

        }
    }
}
