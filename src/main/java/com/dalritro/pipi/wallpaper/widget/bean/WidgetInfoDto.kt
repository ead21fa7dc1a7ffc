/*
 * Groups a category code with its widgets; the list is a mutable ArrayList that defaults to empty
 * but may be null.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * DESC: 桌面小组件-首页-->分类-->widget信息
 */
@Keep
data class WidgetInfoDto(
    val categoryCode: String? = "",
    val widgetList: ArrayList<WidgetInfoBean>? = arrayListOf()
) {
    /**
     * The widget list prints through ArrayList's toString, which shows each WidgetInfoBean's
     * fields.
     */
    override fun toString(): String {
        return StringDecoder.decrypt("") +
                categoryCode +
                StringDecoder.decrypt("") +
                widgetList+")"+""
    }
}
