package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Puts a first-generation dynamic widget style on the desktop, and keeps the placed ones ticking. */
object WidgetPinner {
    /** Re-skins the desktop widget [appWidgetId] with [bean]. */
    @JvmStatic
    fun pinWidgetAt(context: Context, appWidgetId: Int, bean: WidgetBean) {
        bean.appWidgetId = appWidgetId
        Widget4DynamicWallpaperManager.updateWidgetBean(context, bean)
    }

    /** Asks the launcher to pin a new widget showing [bean]; the callback gets 200 once asked. */
    @JvmStatic
    fun requestPinWidget(context: Context, bean: WidgetBean, callback: Action1<Int>?) {
        Widget4DynamicWallpaperManager.saveBean(bean)
        Widget4DynamicWallpaperManager.addWidgetByApp(context) { callback?.call(it) }
    }

    /** One second of the widget service: the widgets whose update interval has come round are redrawn. */
    @JvmStatic
    fun reportTick(tick: Int) {
        Widget4DynamicWallpaperManager.onTick(tick)
        CustomWidgetManager.onTick(tick)
    }
}
