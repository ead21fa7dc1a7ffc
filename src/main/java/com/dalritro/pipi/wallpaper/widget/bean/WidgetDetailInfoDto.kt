/*
 * Wraps the widget list of a detail view; the list defaults to empty but may still be null.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * DESC: 桌面小组件-详情-->分类-->widget信息
 */
@Keep
data class WidgetDetailInfoDto(
    val widgetInfoList: List<WidgetInfoBean>? = listOf()
) {
    /**
     * The list prints through its own toString, which shows each WidgetInfoBean's fields.
     */
    override fun toString(): String {
        return StringDecoder.decrypt("") +
                widgetInfoList +
                ")"+""
    }
}
