/*
 * Shows a student calendar widget whose background image and texts change with the current
 * weekday, and recolors its text views. collectTextViews fills the shared textViews list and
 * updateTextColor walks that list, so collection must run first or recoloring touches nothing.
 * setBackgroundImage and updateTexts each read today's weekday from Calendar on their own and fold
 * Sunday into the Saturday slot. The first turns it into a 1-based suffix of a drawable name, the
 * second into a 0-based index into the six-entry text lists. The widget type code picks the name
 * prefix and which fields get text.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.TextColorUpdater
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WidgetConfig
import java.util.Calendar

class CalendarStudentViewLogic {

    /**
     * Filled only by collectTextViews and read only by updateTextColor.
     */
    private val textViews = mutableListOf<TextView>()

    // 标题列表（周一到周六，周日沿用最后一项）
    private val titles = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    // 四格文字列表（周一到周六，周日沿用最后一项）
    private val chineseTexts = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    )

    // 四格拼音列表（周一到周六，周日沿用最后一项）
    private val pinyinTexts = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    )

    fun collectTextViews(view: View) {
        // Clearing first keeps repeated collection from piling up duplicate entries from an
        // earlier or the same view.
        textViews.clear()
        ImageLoader.findTextViews(view, textViews)
    }

    fun updateTextColor(view: View, bean: ColorBean, altColor: ColorBean) {
        textViews.forEach {
            // Each collected view gets the main color bean plus a fallback lambda that applies
            // altColor instead.
            TextColorUpdater.update(it, bean) { it.setTextColor(altColor.color) }
        }
    }

    fun setBackgroundImage(context: Context, view: View, config: StudentCalendarConfig, mWidgetConfig: WidgetConfig) {
        // 获取当前星期（1=周日，2=周一，3=周二，4=周三，5=周四，6=周五，7=周六）
        val calendar = Calendar.getInstance()
        // Read at call time, so the image changes only when this method is called again after the
        // day rolls over.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        // 星期映射表，周六与周日共用 6
        val weekMap = when (dayOfWeek) {
            Calendar.MONDAY -> 1    // 周一
            Calendar.TUESDAY -> 2   // 周二
            Calendar.WEDNESDAY -> 3 // 周三
            Calendar.THURSDAY -> 4  // 周四
            Calendar.FRIDAY -> 5    // 周五
            Calendar.SATURDAY -> 6  // 周六
            else -> 6               // 默认
        }
        // Boy checks come first, so a non-boy 22 widget falls to the else branch, as does any type
        // code other than 42 or 22. Example: a boy 42 widget on Wednesday gets its prefix plus
        // "3".
        val resName = when {
            config.isBoy() && mWidgetConfig.typeCode == WidgetType.Calender_Student_42.code -> StringDecoder.decode("") + weekMap
            config.isBoy() && mWidgetConfig.typeCode == WidgetType.Calender_Student_22.code -> StringDecoder.decode("") + weekMap
            mWidgetConfig.typeCode == WidgetType.Calender_Student_42.code -> StringDecoder.decode("") + weekMap
            else -> StringDecoder.decode("") + weekMap
        }
        // Looks the drawable up by its built name at runtime in this app's own package.
        val resId = context.resources.getIdentifier(resName, StringDecoder.decode(""), context.packageName)

        // The safe call skips layouts that have no ivViewBg.
        view.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(resId)
    }


    /**
     * 更新所有字段文字
     * 根据星期自动显示对应文字
     */
    fun updateTexts(view: View, mWidgetConfig: WidgetConfig) {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        // Sunday (DAY_OF_WEEK 1) hits the else branch and gets 5 like Saturday, so the index stays
        // within 0..5 for the six-entry lists. Example: Friday gives 4.
        val weekMap = when (dayOfWeek) {
            Calendar.MONDAY -> 0    // 周一
            Calendar.TUESDAY -> 1   // 周二
            Calendar.WEDNESDAY -> 2 // 周三
            Calendar.THURSDAY -> 3  // 周四
            Calendar.FRIDAY -> 4    // 周五
            Calendar.SATURDAY -> 5  // 周六
            else -> 5               // 默认（周日）
        }
        // A 22 widget sets only its title; a 42 widget sets four character cells and four pinyin
        // cells; any other type is left unchanged.
        if(mWidgetConfig.typeCode == WidgetType.Calender_Student_22.code){
            view.findViewById<TextView>(com.galvafen.xybz.R.id.tvTitle)?.text = titles[weekMap]
        }else if (mWidgetConfig.typeCode == WidgetType.Calender_Student_42.code){
            // Inner lists hold four entries, and indices 0..3 map to tvText1..tvText4 in order.
            view.findViewById<TextView>(R.id.tvText1)?.text = chineseTexts[weekMap][0]
            view.findViewById<TextView>(R.id.tvText2)?.text = chineseTexts[weekMap][1]
            view.findViewById<TextView>(R.id.tvText3)?.text = chineseTexts[weekMap][2]
            view.findViewById<TextView>(R.id.tvText4)?.text = chineseTexts[weekMap][3]

            // 更新拼音
            view.findViewById<TextView>(R.id.tvPinyin1)?.text = pinyinTexts[weekMap][0]
            // Pinyin cells use the same day index and position as the character cell above them,
            // so both rows stay paired.
            view.findViewById<TextView>(R.id.tvPinyin2)?.text = pinyinTexts[weekMap][1]
            view.findViewById<TextView>(R.id.tvPinyin3)?.text = pinyinTexts[weekMap][2]
            view.findViewById<TextView>(R.id.tvPinyin4)?.text = pinyinTexts[weekMap][3]
        }

    }
}
