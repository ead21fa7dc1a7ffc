/*
 * Extends the push payload with the notification text, a routing extra and a mapping from the
 * numeric targetPage to the PageTag used to open a screen.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

@Keep
class NotificationCustomBean : JpushCustomBean() {
    var layoutType: Int = 0

    /**
     * 布局1，文案内容
     */
    var copywritingContent: String = ""

    var className: String = ""

    /**
     * 跳转时附带传输的extra
     */
    var extra: String = ""

    /**
     * 目标页面
     * 1,跳转首页
     * 2,跳转每日推荐页面
     * 3,跳转到透明页
     * 4,跳转专题
     * 其他,跳转首页
     */
    fun getTargetPageTag(): PageTag {
        // Any value other than 1 to 4 routes to MAIN. For example, a payload without targetPage
        // keeps the default 0 and opens MAIN.
        return when (targetPage) {
            1 -> PageTag.MAIN
            2 -> PageTag.DAY_RECOMMEND
            3 -> PageTag.TRANSPARENT
            4 -> PageTag.SUBJECT
            else -> PageTag.MAIN
        }
    }
}
