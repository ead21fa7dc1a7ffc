package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.CustomWidgetManager
import unnamed.HomeNavigator
import unnamed.StringCipher

/**
 * 快捷入口: title, today's count, four entries and two wallpapers (rv/QuickEntryRemoteViews). Its taps come back
 * here as broadcasts carrying an [EventType]: "change batch" shows the next wallpapers, the others open the app.
 */
class AppQuickEntryWidget : BaseAppWidget() {

    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context == null || intent == null) return
        val type = intent.getIntExtra(StringCipher.decrypt(""), -1)
        when {
            type == EventType.CLICK_CHANGE.code ->
                CustomWidgetManager.changeBatch(intent.getIntExtra(StringCipher.decrypt(""), -1))
            EventType.values().any { it.code == type } ->
                context.startActivity(HomeNavigator.createHomeIntent(context).putExtra(StringCipher.decrypt(""), type))
        }
    }

    override fun buildWidgetBean(appWidgetId: Int): WidgetBean {
        val widgetBean = WidgetBean(appWidgetId)

        widgetBean.code = StringCipher.decode("")

        return widgetBean
    }
}
