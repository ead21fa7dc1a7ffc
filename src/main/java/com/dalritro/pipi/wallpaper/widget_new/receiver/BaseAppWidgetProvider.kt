/*
 * Logs the system's widget callbacks and forwards them to NewAppWidgetManager, covering deletions,
 * first enable, last disable, update batches and every non-null raw intent. On update it first
 * rebuilds each widget's RemoteViews from the subclass layout, binds a tap to the subclass
 * PendingIntent and pushes them through AppWidgetManager, then passes the same IDs to
 * NewAppWidgetManager. Subclasses supply the layout, the root view ID and the tap intent.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

import unnamed.Logger
import unnamed.StringCipher

/**
 * 桌面挂件
 */
abstract class BaseAppWidgetProvider : AppWidgetProvider(){

    /**
     * The tag appends the runtime class to a decoded prefix, so each size-specific subclass logs
     * under its own tag.
     */
    private val logTag = StringCipher.decode("") + javaClass

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Logger.log(logTag, StringCipher.decode(""))
        Logger.log(logTag, "${StringCipher.decode("")}${appWidgetIds.joinToString(StringCipher.decode(""))}")

        NewAppWidgetManager.removeWidgets(context, appWidgetIds)
    }
    abstract fun getLayoutId() : Int
    abstract fun getRootViewId() : Int
    abstract fun getPendingIntent(context: Context, requestId : Int) : PendingIntent

    override fun onDisabled(context: Context) {
        Logger.log(logTag, StringCipher.decode(""))
        Logger.log(logTag, StringCipher.decode(""))

        NewAppWidgetManager.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        Logger.log(logTag, StringCipher.decode(""))
        Logger.log(logTag, StringCipher.decode(""))

        //最先被创建时调用
        NewAppWidgetManager.onEnabled(context)
    }

    /**
     * super.onReceive runs first and dispatches to onUpdate, onDeleted and the other callbacks, so
     * NewAppWidgetManager sees each intent after that handling; a null context or intent stops the
     * forwarding.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        if (context == null) {
            return
        }
        if (intent == null) {
            return
        }
        NewAppWidgetManager.onWidgetIntent(context, intent)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        Logger.log(logTag, StringCipher.decode(""))
        Logger.log(logTag, "${StringCipher.decode("")}${oldWidgetIds?.joinToString(StringCipher.decode(""))}${StringCipher.decode("")}${newWidgetIds?.joinToString(StringCipher.decode(""))}")
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    /**
     * The tap bindings are pushed before NewAppWidgetManager.updateWidgets runs; updateWidgets
     * checks context itself, so this early return only guards the manager call.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        Logger.log(logTag, StringCipher.decode(""))
        Logger.log(logTag, "${StringCipher.decode("")}${appWidgetIds?.joinToString(StringCipher.decode(""))}")
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        updateWidgets(context, appWidgetManager, appWidgetIds)

        if (context == null) {
            return
        }
        NewAppWidgetManager.updateWidgets(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Builds a fresh RemoteViews per ID with a tap on the root view bound to
     * getPendingIntent(context, id); null ids build nothing, and a null manager builds views
     * without pushing them.
     */
    private fun updateWidgets(context: Context?, manager: AppWidgetManager?, ids: IntArray?) {
        if (context == null) {
            return
        }

        //处理所有桌面 Widget ID 点击事件, 都为此界面
        ids?.forEach {
            val remoteViews = RemoteViews(context.packageName, getLayoutId()).apply {
                val intent = getPendingIntent(context, it)
                setOnClickPendingIntent(
                    R.id.rootView,
                    intent
                )
            }
            manager?.updateAppWidget(it, remoteViews)
        }
        Logger.log(logTag, "${StringCipher.decode("")}${ids?.joinToString(StringCipher.decode(""))}${StringCipher.decode("")}$manager")
    }
}
