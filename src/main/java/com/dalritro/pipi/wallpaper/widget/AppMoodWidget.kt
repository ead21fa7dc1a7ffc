/*
 * Mood widget provider. Rendering is left to BaseAppWidget, and buildWidgetBean only tags each
 * widget id with the mood code.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringCipher

/**
 * 心情
 */
class AppMoodWidget : BaseAppWidget() {
    override fun buildWidgetBean(appWidgetId: Int): WidgetBean {
        val widgetBean = WidgetBean(appWidgetId)

        widgetBean.code = StringCipher.decode("")

        return widgetBean
    }
}
