/*
 * Holds the editable settings of a memorial-day widget: its text, its memorial setting, its
 * background, its text color and its alpha. The companion's createConfig picks a preset by
 * comparing a type code with WidgetType entries. Any field a preset leaves out keeps its
 * constructor default. Background, text color and alpha are var, so they can change after
 * creation. Both rabbit presets date their setting to a Saturday that getSaturdayMillis works out
 * from the current time.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.StringCipher

@Keep
class MemorialDayConfig(
    val text: EditConfig.CustomText = EditConfig.CustomText(StringCipher.decrypt(""), StringCipher.decrypt(""), 10),
    val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(0, 1684565598000L),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColor(StringCipher.decrypt("")),

    var  textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var  alpha: Int = 100
){


    companion object PresetFactory {
        /**
         * Codes are checked in order and the first match wins; any unmatched code gets a fully
         * default config. Every call builds a new instance.
         */
        fun createConfig(type: String): MemorialDayConfig {
            return if (type == WidgetType.Memorial_Cute_Rabbit_22.code){
                MemorialDayConfig(
                    text = EditConfig.CustomText(StringCipher.decrypt(""), StringCipher.decrypt(""), 10),
                    memorialSetting = EditConfig.MemorialDaySetting(
                        cycleTime = 3,
                        time = getSaturdayMillis()
                    ),
                    backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)
                )
            }else if (type == WidgetType.Memorial_Cute_Rabbit_42.code){
                // Matches the 22 rabbit preset except for its background image.
                MemorialDayConfig(
                    text = EditConfig.CustomText(StringCipher.decrypt(""), StringCipher.decrypt(""), 10),
                    memorialSetting = EditConfig.MemorialDaySetting(
                        cycleTime = 3,
                        time = getSaturdayMillis()
                    ),
                    backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.img_widget_memorial_day_cuterabbit_42_1)
                )
            }else if (type == WidgetType.Memorial_Love_22.code){
                // Both love presets change only the background, so text and memorial setting keep
                // the defaults.
                MemorialDayConfig(
                    backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.img_widget_memorial_love_22_1)
                )
            }else if (type == WidgetType.Memorial_Love_42.code){
                MemorialDayConfig(
                    backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.img_widget_memorial_love_42_1)
                )
            }else if (type == WidgetType.Memorial_Birthday_42.code){
                // Sets its own text and background but keeps the default memorial setting.
                MemorialDayConfig(
                    text = EditConfig.CustomText(StringCipher.decrypt(""), StringCipher.decrypt(""), 10),
                    backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.img_widget_memorial_birthday_42_1)
                )
            }else{
                MemorialDayConfig()
            }
        }

        private fun getSaturdayMillis(): Long {
            // Starts from now and only day fields are changed, so the result keeps the current
            // hour, minute and second.
            val calendar = Calendar.getInstance()
            // Sunday is handled on its own, so the other branch only has to cover Monday to
            // Saturday.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                // 今天是星期日，取今天的前一天（即星期六）
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1)
            } else {
                // 今天不是星期日，先往前推到星期一，再往后拨5天到星期六
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                // Example: on a Wednesday the calendar moves to Monday, then adds 5 days to reach
                // Saturday. On a Saturday the result is today. Day 0 or a day past the month's end
                // rolls into the next or previous month, because Calendar is lenient by default.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 5)
            }
            // A Sunday therefore yields the previous day. Every other day yields the coming
            // Saturday, or today if it is Saturday.
            return calendar.timeInMillis
        }
    }


}
