/*
 * Backs the edit screen of the student calendar widget. It pairs a lazily parsed
 * StudentCalendarConfig with a CalendarStudentViewLogic that does the view work. The scroll
 * position picks the gender, which drives the background image, and text color is the other
 * editable value. Both are written into the config that getWidgetCode serializes.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.EditProvider
import unnamed.WidgetInfo

class CalendarStudentEditProvider(
    widgetInfo: WidgetInfo
) : EditProvider(widgetInfo) {

    private val viewLogic: CalendarStudentViewLogic = CalendarStudentViewLogic()

    /**
     * Parsed on first use and then shared, so changes made by the setters reach getWidgetCode.
     */
    private val configLazy = lazy {
        configHost.parseConfig(StudentCalendarConfig::class.java)
            ?: StudentCalendarConfig.createDefault()
    }

    private var defaultConfig: StudentCalendarConfig = StudentCalendarConfig.createDefault()

    private fun getConfig(): StudentCalendarConfig = configLazy.value

    override fun getWidgetCode(): String = GsonUtils.toJson(getConfig())

    override fun setScrollPosition(position: Int) {
        super.setScrollPosition(position)
        // The scroll position is stored as the gender; for example, position 1 sets gender to 1.
        // The background is then redrawn for that gender.
        getConfig().gender = position
        viewLogic.setBackgroundImage(requireRootView().context, requireRootView(), getConfig(),configHost)
    }

    override fun updateTextColor(bean: ColorBean) {
        getConfig().textColor = bean
        viewLogic.updateTextColor(requireRootView(), bean, defaultConfig.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
            EditConfig.StudentGender(getConfig().gender),
            EditConfig.TextColor(getConfig().textColor)
        )

    override fun initWidget(context: Context) {
        // Collection runs before the texts are set and the text color is applied.
        viewLogic.collectTextViews(requireRootView())
        viewLogic.setBackgroundImage(context, requireRootView(), getConfig(),configHost)
        viewLogic.updateTexts(requireRootView(), configHost)
        updateTextColor(getConfig().textColor)
    }

    /**
     * Does nothing; getEditConfigs offers no background color for this widget.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
    }

    override fun getLayoutResIdForName(code: String): Int {
       // Calender_Student_42 gets the 42 preview layout, and every other code gets the 22 one.
       return  if(configHost.code==WidgetType.Calender_Student_42.code){
            R.layout.layout_widget_student_calendar_42_preview
        }else{
            R.layout.layout_widget_student_calendar_22_preview
        }
    }

}
