/*
 * Icon widget provider. It tags each bean with its own code through buildWidgetBean and, after
 * BaseAppWidget's own deletion handling, tracks a removal event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.EventTracker
import unnamed.StringCipher

class AppIconWidget : BaseAppWidget() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        // One event is sent per onDeleted call, not per id, so removing several icon widgets in
        // one callback is recorded once.
        EventTracker.track(
            StringCipher.decode(""),
            EventTracker.copy(
                StringCipher.decode(""),
                StringCipher.decode(""),
                action = StringCipher.decode(""),
                sampling = StringCipher.decode("")
            )
        )
    }

    override fun buildWidgetBean(appWidgetId: Int): WidgetBean {
        val widgetBean = WidgetBean(appWidgetId)

        widgetBean.code = StringCipher.decode("")

        return widgetBean
    }
}
