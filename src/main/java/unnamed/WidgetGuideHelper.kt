package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.AppWidgetDynamicWallpaper
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog

/**
 * The guides of the widget, theme and permission screens: each opens the tutorial page (WidgetCourseAct);
 * showGuideDialog shows the manual "add a widget" steps; refresh re-draws the dynamic-wallpaper widgets.
 */
object WidgetGuideHelper {
    @JvmStatic
    @JvmOverloads
    fun showGuide(context: Context, newTask: Boolean = false) {
        val intent = Intent(context, WidgetCourseAct::class.java)
        if (newTask || context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun show(context: Context) = showGuide(context)

    @JvmStatic
    fun openGuide(context: Context) = showGuide(context)

    @JvmStatic
    fun showWidgetGuide(context: Context) = showGuide(context)

    @JvmStatic
    fun showTutorial(context: Context) = showGuide(context)

    @JvmStatic
    fun showFloatGuide(context: Context) = showGuide(context)

    @JvmStatic
    fun showAccessibilityGuide(context: Context) = showGuide(context)

    @JvmStatic
    @JvmOverloads
    fun showCustomizeIconTutorial(context: Context, newTask: Boolean = false) = showGuide(context, newTask)

    @JvmStatic
    @JvmOverloads
    fun showThemeDetailsTutorial(context: Context, newTask: Boolean = false) = showGuide(context, newTask)

    /** The pin request is not supported (or timed out): show how to add the widget by hand. */
    @JvmStatic
    fun showGuideDialog(context: Context) {
        DialogHelper.Builder(context).asCustom(SuperWidgetGuideDialog(context, "", "")).show()
    }

    /** Asks the dynamic-wallpaper widgets on the desktop to update. */
    @JvmStatic
    fun refresh(context: Context) {
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, AppWidgetDynamicWallpaper::class.java))
        if (ids.isEmpty()) return
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
            component = ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        })
    }
}
