package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews

/** Builds the RemoteViews of a first-generation dynamic widget: the wallpaper carousel with its clock. */
object WidgetViewsFactory {
    @JvmStatic
    fun create(context: Context, bean: WidgetBean): BaseRemoteViews {
        val views = DynamicWallpaperRemoteViews(context, bean)
        views.updateContent()
        views.updateViews()
        return views
    }
}
