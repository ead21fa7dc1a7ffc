package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/** The widget store's list from the backend: the categories (tabs) and the widgets of each category. */
@Keep
data class WidgetListDto(
    val widgetCategoryList: ArrayList<WidgetCategoryDto>? = arrayListOf(),
    val widgetInfoList: ArrayList<WidgetInfoDto>? = arrayListOf()
)
