/*
 * Keeps one set of remote views per home-screen widget id in a synchronized in-memory map, and
 * saves the ids as a JSON list of strings in SPUtils preferences under widgetIdsKey, with one
 * shared WidgetBean stored as JSON under beanKey. New widgets go through addWidgetView, which
 * builds views from the stored bean and records the id. restoreWidgets rebuilds the map from the
 * saved ids when it is empty, such as after the process restarts. updateWidgetBean saves a new
 * bean and redraws every cached widget, onTick refreshes them on a timer, and removeWidget drops
 * an id from both the map and preferences.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections
import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WidgetGuideHelper
import unnamed.WidgetViewsFactory

object Widget4DynamicWallpaperManager {
    /**
     * Keyed by app widget id; the wrapper synchronizes each single get, put or remove call.
     */
    private val remoteViews: MutableMap<Int, BaseRemoteViews> = Collections.synchronizedMap(HashMap())
    @JvmField
    val widgetIdsKey = StringCipher.decrypt("")

    @JvmField
    val beanKey = StringCipher.decrypt("")


    /**
     * Returns an empty string when the id has no cached views or its bean has no name.
     */
    fun getWidgetName(widgetId: Int): String {
        var widgetName = ""
        remoteViews[widgetId]?.widgetBean?.name?.let {
            widgetName = it
        }
        return widgetName
    }

    fun removeWidget(widgetId: Int) {
        remoteViews.remove(widgetId)
        val json = SPUtils.getInstance().getString(widgetIdsKey)
        if (!TextUtils.isEmpty(json)) {
            val ids: ArrayList<String> = GsonUtils.fromJson(
                json,
                GsonUtils.getListType(String::class.java)
            ) as ArrayList<String>
            // Ids are stored as decimal strings, so the int is converted before matching, and
            // preferences are rewritten only when the id was present.
            val strId = widgetId.toString()
            if (ids.contains(strId)) {
                ids.remove(strId)
                val updatedJson = GsonUtils.toJson(ids)
                SPUtils.getInstance().put(widgetIdsKey, updatedJson)
            }
        }
    }

    fun updateWidgetBean(context: Context, aBean: WidgetBean) {
        Tag.logTagged(StringCipher.decrypt(""))
        // Saved first so that views rebuilt later from loadBean, for example by restoreWidgets,
        // also see the new bean.
        saveBean(aBean)
        if (!remoteViews.isEmpty()) {
            //当有多个widget实例时，需要遍历
            val keySet = remoteViews.keys
            for (key in keySet) {
                Tag.logTagged(StringCipher.decrypt("") + key)
                val baseRM = remoteViews[key]
                if (baseRM == null) {
                    continue
                }
                Tag.logTagged(StringCipher.decrypt("") + baseRM.widgetBean)
                // Only customBean is taken from the new bean; each widget keeps the rest of its
                // own bean, and its id is set again from the map key.
                val widgetBean = baseRM.widgetBean
                widgetBean.appWidgetId = key
                widgetBean.customBean = aBean.customBean
                val newRemoteViews = WidgetViewsFactory.create(context, widgetBean)
                newRemoteViews.updateWidget()
                // This replaces the value for a key that already exists, so the set of widget ids
                // stays the same.
                remoteViews[key] = newRemoteViews
            }
        }
    }

    private fun refreshWidgets(context: Context) {
        WidgetGuideHelper.refresh(context)
    }

    private fun saveWidgetId(widgetId: Int) {
        val id = widgetId.toString()
        val str = SPUtils.getInstance().getString(widgetIdsKey)
        if (!TextUtils.isEmpty(str)) {
            val ids: ArrayList<String> = GsonUtils.fromJson(
                str,
                GsonUtils.getListType(String::class.java)
            ) as ArrayList<String>
            // Duplicate ids are ignored without a write; for example, with ["5"] stored, saving 7
            // gives ["5","7"], and saving 5 again changes nothing.
            if (ids.contains(id)) return
            ids.add(id)
            val updatedJson = GsonUtils.toJson(ids)
            SPUtils.getInstance().put(widgetIdsKey, updatedJson)
        } else {
            // Nothing is stored yet, so the list starts with this id alone.
            val ids: ArrayList<String> = ArrayList()
            ids.add(id)
            val updatedJson = GsonUtils.toJson(ids)
            SPUtils.getInstance().put(widgetIdsKey, updatedJson)
        }
    }

    fun saveBean(bean: WidgetBean) {
        // One bean is shared by all widgets, and each save overwrites the previous one.
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(beanKey, json)
    }

    fun loadBean(): WidgetBean {
        // Falls back to a fresh WidgetBean when nothing is stored or the JSON fails to parse, so
        // callers never get null, and each call returns a new object.
        var bean: WidgetBean = WidgetBean()
        val str = SPUtils.getInstance().getString(beanKey)
        if (!TextUtils.isEmpty(str)) {
            try {
                bean = GsonUtils.fromJson<Any>(str, WidgetBean::class.java) as WidgetBean
            } catch (e: Exception) {
                Tag.logTagged(StringCipher.decrypt(""))
            }
        }
        return bean
    }

    // Rebuilds the cached views from the widget ids saved in preferences
    private fun loadWidgets(context: Context) {
        // Skipped when views are already cached, so live entries are not replaced; views rebuilt
        // here are cached but not drawn.
        if (remoteViews.isEmpty()) {
            val json = SPUtils.getInstance().getString(widgetIdsKey)
            Tag.logTagged(StringCipher.decrypt("") + json)
            if (!TextUtils.isEmpty(json)) {
                val ids: ArrayList<String> = GsonUtils.fromJson(
                    json,
                    GsonUtils.getListType(String::class.java)
                ) as ArrayList<String>
                for (id in ids) {
                    val widgetId = id.toInt()
                    Tag.logTagged(StringCipher.decrypt("") + widgetId)
                    // Each id gets its own bean parsed from the shared stored JSON, and only
                    // appWidgetId differs between them.
                    remoteViews[Integer.valueOf(widgetId)] = WidgetViewsFactory.create(context, loadBean().apply {
                        appWidgetId = widgetId
                    })
                }
            }
        }
    }


    /** Redraws the widgets whose update interval (seconds) divides [tick]. */
    fun onTick(tick: Int) {
        // Iterates over a copy of the values, so puts and removes during the loop do not affect
        // it; for example, an interval of 30 refreshes at tick 60 (60 % 30 == 0) but not at 45,
        // and an interval of 0 or less never refreshes.
        for (views in remoteViews.values.toList()) {
            val interval = views.updateInterval()
            if (interval > 0 && tick % interval == 0) views.refresh()
        }
    }

    fun restoreWidgets(context: Context) {
        loadWidgets(context)
    }

    fun addWidgetByApp(context: Context, callback: (Int) -> Unit = {}) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A pin is requested only on Android 8.0 or later and on Huawei, Oppo or a ROM whose
            // name matches a deciphered constant; otherwise the callback is never invoked.
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringCipher.decrypt("") == RomUtils.getRomInfo().name) {
                requestPinWidget(context, callback)
            }
        }
    }

    private fun requestPinWidget(context: Context, callback: (Int) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager: AppWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val provider = ComponentName(
                context,
                AppWidgetDynamicWallpaper::class.java
            )
            // When the launcher cannot pin widgets, no request is made and no callback is invoked.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val mTestCase = AddWidgetRequestCode.PUSH
                val requestCode = mTestCase.code
                val intent = Intent()
                intent.run {
                    setPackage(context.packageName)
                    action = StringCipher.decrypt("")
                    putExtra(StringCipher.decrypt(""), mTestCase.code)
                }
                // With FLAG_UPDATE_CURRENT, an existing pending intent with the same request code
                // takes this intent's extras instead of its old ones.
                val pendingIntent =
                    PendingIntent.getBroadcast(
                        context,
                        requestCode,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                appWidgetManager.requestPinAppWidget(
                    provider, null,
                    pendingIntent
                )
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        action = StringCipher.decrypt(""),
                        detail = mTestCase.des.toString()
                    )
                )
                // 200 is passed as soon as the request is issued, before the user accepts or
                // declines the pin.
                callback.invoke(200)
            }
        }
    }

    fun addWidgetView(context: Context, appWidgetId: Int) {

        // An id that is already cached is only redrawn and is not written to preferences again.
        if (remoteViews.containsKey(appWidgetId)) {
            val rm = remoteViews[appWidgetId]
            rm?.updateWidget()
            return
        }

        val bean = loadBean()
        bean.appWidgetId = appWidgetId
        Tag.logTagged(StringCipher.decrypt("") + bean.appWidgetId)
        val newRemoteViews = WidgetViewsFactory.create(context, bean)
        // The views are drawn, then cached, then the id is saved so restoreWidgets can rebuild
        // them later.
        newRemoteViews.updateWidget()
        remoteViews[appWidgetId] = newRemoteViews
        saveWidgetId(appWidgetId)
    }


}
