package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/** A widget-store screen: it gets the backend's category and widget list. Each screen overrides the name it uses. */
interface WidgetCategoryView {
    fun onDtoLoaded(dto: WidgetListDto) {
        showWidgets(dto)
        onWidgetListLoaded(dto)
        showWidgetList(dto)
    }

    fun showWidgets(widgetListDto: WidgetListDto) {}

    fun onWidgetListLoaded(widgetListDto: WidgetListDto) {}

    fun showWidgetList(dto: WidgetListDto) {}
}
