/*
 * Holds the settings a quick-start bar widget keeps: the app entries to show, the text colour, the
 * background choice and the background alpha. It also builds a starting set for a widget type
 * code. createForWidgetType compares the code with the Quick_Start_Bar_12, _21 and _22 codes in
 * turn. It returns a new instance whose entry list depends on the matched size, and any other code
 * falls through to a four-entry default. In every branch the colours come from
 * StringCipher.decrypt results passed through ColorBean.fromColor and
 * BackgroundColorChoose.fromColor.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.StringCipher

@Keep
data class QuickStartBarConfig(
    var barItems: List<QuickStartApp4DbBean>,
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    /**
     * 背景透明度
     */
    var alpha: Int
) {

    companion object {

        /**
         * Builds a new instance on each call, so a caller can change the var fields without
         * affecting configs made for other widgets; alpha starts at 100 in every branch.
         */
        fun createForWidgetType(widgetType:String): QuickStartBarConfig {

            // Matching is plain String equality on WidgetType codes. For example, passing
            // Quick_Start_Bar_22.code skips the first two checks and gets three entries: WEI_XIN,
            // WANG_YI_YUN_YIN_YUE, WEI_BO.
            if (widgetType == WidgetType.Quick_Start_Bar_12.code) {
                //1*2
                return QuickStartBarConfig(
                    listOf(
                        QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage,AppEnum.WEI_XIN.appName)
                    ),
                    ColorBean.fromColor(Color.parseColor(StringCipher.decrypt(""))),
                    BackgroundColorChoose.fromColor(StringCipher.decrypt("")),
                    100
                )
            } else if (widgetType == WidgetType.Quick_Start_Bar_21.code) {
                //2*1
                return QuickStartBarConfig(
                    listOf(
                        QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage,AppEnum.KUAI_SHOU.appName)
                    ),
                    ColorBean.fromColor(Color.parseColor(StringCipher.decrypt(""))),
                    BackgroundColorChoose.fromColor(StringCipher.decrypt("")),
                    100
                )
            } else if (widgetType == WidgetType.Quick_Start_Bar_22.code) {
                //2*2
                return QuickStartBarConfig(
                    listOf(
                        QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage,AppEnum.WEI_XIN.appName),
                        QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                        QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage,AppEnum.WEI_BO.appName)
                    ),
                    ColorBean.fromColor(Color.parseColor(StringCipher.decrypt(""))),
                    BackgroundColorChoose.fromColor(StringCipher.decrypt("")),
                    100
                )
            } else {
                // Reached by any code not matched above, including unknown ones; it repeats the
                // three 2*2 entries and adds KUAI_SHOU as a fourth.
                return QuickStartBarConfig(
                    listOf(
                        QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage,AppEnum.WEI_XIN.appName),
                        QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                        QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage,AppEnum.WEI_BO.appName),
                        QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage,AppEnum.KUAI_SHOU.appName),
                    ),
                    ColorBean.fromColor(Color.parseColor(StringCipher.decrypt(""))),
                    BackgroundColorChoose.fromColor(StringCipher.decrypt("")),
                    100
                )
            }

        }

    }
}
