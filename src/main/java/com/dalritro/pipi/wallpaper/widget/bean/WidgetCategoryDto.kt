/*
 * Carries one widget category's code, name and check status, each nullable with a default, and
 * prints them in toString.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * DESC: 桌面小组件-分类-->分类信息
 */
@Keep
data class WidgetCategoryDto(
    val categoryCode: String?="",
    val categoryName: String? = "",
    val checkStatus: Int? = 0
) {
    /**
     * The trailing empty string adds nothing, so the text ends with the parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decrypt("") +
                categoryCode +
                StringDecoder.decrypt("") +
                categoryName +
                StringDecoder.decrypt("") +
                checkStatus+")"+""
    }
}
