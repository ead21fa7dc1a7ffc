/*
 * Keeps the app's home-screen widgets in step with the widget records in AppWidgetDatabase.
 * initial reconciles the records with the ids the system reports for six provider classes, deletes
 * stale records, then gives each remaining widget a LiveData observer and an immediate render.
 * Widget ids that have no record get a one-off default layout. Two maps keyed by widget id hold
 * the shared state: observers holds the database watchers and widgetCache holds the live
 * renderers, and removeWidgets clears both. Later data changes, intents and async refreshes act
 * only on ids that already have a cached renderer.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctUntilChanged
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import kotlin.LazyThreadSafetyMode
import unnamed.Logger
import unnamed.SizedLayoutWidget
import unnamed.StringCipher
import unnamed.WallpaperSettings
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

/**
 * 功能描述：新桌面小组件管理器
 */
object NewAppWidgetManager {

    /**
     * 日志标签
     */
    private val logTag = StringCipher.decrypt("")

    /**
     * 是否已初始化
     */
    private var initialized: Boolean = false

    /**
     * 小组件缓存
     */
    private val widgetCache = ArrayMap<Int, WidgetRenderer2>()

    /**
     * 每个小组件对应的数据监听
     */
    private val observers = androidx.collection.ArrayMap<Int, LiveDataObserver>()

    /**
     * 设备状态监测
     */
    private val deviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Built on first use by refreshDeviceStatus, initial or getMonitorState; the synchronized
        // lazy mode means concurrent first calls still create a single monitor.
        DeviceStatusMonitor()
    }

    /**
     * 刷新设备状态
     */
    @JvmStatic
    fun refreshDeviceStatus() {
        // Calling this before initial still builds the monitor, but it will not yet be registered
        // with a context.
        deviceStatusMonitor.refresh()
    }

    /**
     * 监测桌面小组件
     */
    private fun listenDesktopAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        // Declared as var because the observer below reads it through the closure; after the
        // reassignment further down, the logs inside onChanged refer to the new LiveDataObserver,
        // not the old one.
        var liveDataObserver = observers[appWidgetId]

        // disable the previous live data observers
        liveDataObserver?.unregister()
        observers.remove(appWidgetId)

        // enable the new live data observers
        val newLiveData = distinctUntilChanged(AppWidgetDatabase.instance.getWidgetDao().observeWidget(appWidgetId))
        val observer = object : Observer<WidgetSettings?> {
            override fun onChanged(widget: WidgetSettings?) {
                val currentlyLoadingLiveData = liveDataObserver
                // A null value means the DAO has no record for this id, as for a default-layout
                // widget that was never saved; the observer only logs and renders nothing.
                if (widget == null) {
                    Logger.log(StringCipher.decrypt(""), StringCipher.decrypt(""))
                    Logger.log(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("") + appWidgetId + StringCipher.decrypt("") + currentlyLoadingLiveData
                    )
                    return
                }

                Logger.log(StringCipher.decrypt(""), StringCipher.decrypt(""))
                Logger.log(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("") + widget.widgetId + StringCipher.decrypt("") + appWidgetId +
                            StringCipher.decrypt("") + currentlyLoadingLiveData
                )
                // Renders only when the emitted record belongs to the id being watched;
                // updateWidget then reloads the record and its info from the database itself.
                if (widget.widgetId == appWidgetId) {
                    updateWidget(context, appWidgetManager, appWidgetId)
                }
            }
        }
        // This reassignment is what the closure above sees when it reads liveDataObserver.
        liveDataObserver = LiveDataObserver(newLiveData, observer)
        Logger.log(logTag, StringCipher.decrypt(""))
        Logger.log(logTag, StringCipher.decrypt("") + appWidgetId + StringCipher.decrypt("") + liveDataObserver)
        // Registration uses observeForever, so the observer stays active with no lifecycle owner
        // until unregister is called. That is why it is kept in the observers map, and it ties
        // this method to the main thread.
        liveDataObserver.register()
        observers[appWidgetId] = liveDataObserver
    }

    /**
     * 保存小组件记录
     */
    fun saveWidgetRecord(
        infoId: Int,
        appWidgetId: Int,
    ) {
        // Writes nothing when infoId has no config entry, so every record this method inserts
        // refers to existing widget info.
        AppWidgetDatabase.instance.getConfigDao().getInfo(infoId) ?: return
        val newWidget = WidgetSettings(
            widgetId = appWidgetId,
            widgetInfoId = infoId,
            addTime = System.currentTimeMillis()
        )
        AppWidgetDatabase.instance.getWidgetDao().insert(newWidget)
    }

    /**
     * 当Widget的数据发生了改变
     */
    fun onWidgetDataChanged(
        context: Context,
        widgetType: String,
        appWidgetId: Int,
        viewIndex: Int,
    ) {
        // Only these widget types re-render in response to a data-change callback; any other type
        // string returns at once.
        val needRefreshTypes = listOf(
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code,
            WidgetType.Creativity_Record1_22.code,
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Picture_Shake_Avatar_22.code,
            WidgetType.Picture_Scroll_42.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code,
        )
        if (widgetType !in needRefreshTypes) {
            return
        }

        // Only widgets that already have a cached renderer are refreshed. Without this check,
        // updateWidget would create and start a new renderer for an id that was never rendered.
        widgetCache[appWidgetId] ?: return
        val appWidgetManager = AppWidgetManager.getInstance(context)

        updateWidget(context, appWidgetManager, appWidgetId)
    }

    /**
     * 更新小组件
     */
    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        // Both the widget record and its config info are required; if either is missing, nothing
        // is drawn and no renderer is created.
        val widget = AppWidgetDatabase.instance.getWidgetDao().getWidget(appWidgetId) ?: return
        val widgetInfo =
            AppWidgetDatabase.instance.getConfigDao().getInfo(widget.widgetInfoId) ?: return
        // A renderer is created once per widget id, started before its first refresh, and then
        // reused by every later call, which only runs refresh.
        val widgetAdapter = widgetCache[appWidgetId] ?: run {
            val instance = WidgetRenderer2.WidgetAdapterFactory.createAdapter(context, widget, widgetInfo)
            instance.start()
            widgetCache[appWidgetId] = instance
            instance
        }

        Tag.logTagged(StringCipher.decrypt("") + widgetAdapter, logTag)

        widgetAdapter.refresh(context, appWidgetManager, widget, widgetInfo)
    }

    /**
     * 启动服务
     */
    private fun startServices(context: Context) {
        // Both starts share one try, so if starting WidgetService throws (startService can reject
        // background starts on Android 8 and later), the step service is not attempted and the
        // error is only printed.
        try {
            context.startService(Intent(context, WidgetService::class.java))
            startStepService(context)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Kept as a separate guarded call so initial can start the step service without WidgetService.
     */
    private fun startStepService(context: Context) {
        try {
            context.startService(Intent(context, StepService::class.java))
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Not wrapped in a try; it is reached from removeWidgets once the database holds no widget
     * records.
     */
    private fun stopServices(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    /**
     * 添加小组件
     */
    fun addWidget(
        context: Context,
        widgetInfo: WidgetInfo,
        newWidgetId: Int,
    ): Boolean {
        // widgetInfo.appWidgetId is passed as the info id. The result is true even when
        // saveWidgetRecord writes nothing because the info is unknown.
        saveWidgetRecord(widgetInfo.appWidgetId, newWidgetId)
        return true
    }

    /**
     * 初始化
     */
    fun initial(context: Context) {
        // The flag is set only as the last step, so after one call that finishes, later calls do
        // nothing.
        if (initialized) return
        // start listen to status update
        deviceStatusMonitor.register(context)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        val allInDatabase = AppWidgetDatabase.instance.getWidgetDao().getAll()
        Logger.log(logTag, StringCipher.decrypt(""))
        Logger.log(
            logTag,
            StringCipher.decrypt("") + allInDatabase.asSequence().map { it.widgetId }.joinToString(StringCipher.decrypt(""))
        )

        // Maps each provider class to the widget ids the system currently has placed for it; these
        // ids are the reference list for the cleanup below.
        val map = mapOf(
            AppWidget12Provider::class.java
                    to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget12Provider::class.java)
            ), AppWidget21Provider::class.java
                    to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget21Provider::class.java)
            ), AppWidget22Provider::class.java
                    to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget22Provider::class.java)
            ), AppWidget42Provider::class.java
                    to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget42Provider::class.java)
            ), AppWidget44Provider::class.java
                    to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget44Provider::class.java)
            ), AppWidget46Provider::class.java
                    to appWidgetManager.getAppWidgetIds(
                ComponentName(context, AppWidget46Provider::class.java)
            )
        )
        val systemManagerAllWidgetIds = mutableListOf<Int>()
        for (item in map.keys) {
            systemManagerAllWidgetIds.addAll(map[item]?.toList() ?: continue)
        }
        Logger.log(logTag, StringCipher.decrypt(""))
        Logger.log(
            logTag,
            StringCipher.decrypt("") + systemManagerAllWidgetIds.joinToString(StringCipher.decrypt(""))
        )

        // Records whose id is no longer on the home screen are deleted. For example, with records
        // {5, 7, 9} and system ids {5, 9, 12}, record 7 is deleted, 5 and 9 remain, and 12 is left
        // for the default-layout pass.
        val shouldDelete = allInDatabase.filter { it.widgetId !in systemManagerAllWidgetIds }
        for (item in shouldDelete) {
            AppWidgetDatabase.instance.getWidgetDao().delete(item)
        }

        Logger.log(
            logTag,
            StringCipher.decrypt("") + shouldDelete.asSequence().map { it.widgetId }.joinToString(StringCipher.decrypt(""))
        )

        // The table is read again after the deletions, and each surviving widget gets an observer
        // plus an immediate render.
        val remainingInDatabase = AppWidgetDatabase.instance.getWidgetDao().getAll()
        for (widget in remainingInDatabase) {
            listenDesktopAppWidget(context, appWidgetManager, widget.widgetId)
            updateWidget(context, appWidgetManager, widget.widgetId)
        }

        for (item in map.keys) {
            // Chooses a category string per provider class for default rendering.
            // AppWidget46Provider has no branch, so it falls into else, gets the literal empty
            // string and is skipped below.
            val provider = when (item) {
                AppWidget12Provider::class.java -> {
                    StringCipher.decrypt("")
                }

                AppWidget21Provider::class.java -> {
                    StringCipher.decrypt("")
                }

                AppWidget22Provider::class.java -> {
                    StringCipher.decrypt("")
                }

                AppWidget42Provider::class.java -> {
                    StringCipher.decrypt("")
                }

                AppWidget44Provider::class.java -> {
                    StringCipher.decrypt("")
                }

                else -> ""
            }

            if (provider.isEmpty()) continue
            val appWidgetIds = map[item] ?: continue
            refreshDefaultAppWidget(
                context, provider, remainingInDatabase, appWidgetIds
            )
        }

        // These run only after all widgets are reconciled and rendered; WidgetService is not
        // started here, only the step service.
        AirpodsManager.instance.initialize()
        startStepService(context)

        initialized = true
    }

    /**
     * Reading the status creates the device monitor if this is its first use.
     */
    fun getMonitorState(): WallpaperSettings {
        return deviceStatusMonitor.copyDeviceStatus()
    }

    /**
     * 为桌面上尚未记录的小组件绘制默认样式
     */
    private fun refreshDefaultAppWidget(
        context: Context, provider: String, all: List<WidgetSettings>, allAppWidget: IntArray
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Indexes the records by widget id so each id on the home screen can be checked in one
        // lookup; notInDatabase holds the placed ids with no record.
        val map = mutableMapOf<Int, WidgetSettings>()
        for (item in all) {
            map[item.widgetId] = item
        }
        val notInDatabase = allAppWidget.filter { map[it] == null }
        Logger.log(
            logTag,
            StringCipher.decrypt("") + provider + StringCipher.decrypt("") +
                    notInDatabase.asSequence().map { it }.joinToString(StringCipher.decrypt(""))
        )
        // One default WidgetInfo, built only from the provider category, is shared by every
        // unrecorded widget of this provider, and they all get the same timestamp.
        val defaultWidgetInfo = WidgetInfo(category = provider)
        val currentTimeMillis = System.currentTimeMillis()
        for (item in notInDatabase) {
            val newInfo = WidgetSettings(
                widgetId = item,
                widgetInfoId = defaultWidgetInfo.appWidgetId,
                addTime = currentTimeMillis
            )
            // The observer is attached even though no record exists, so if saveWidgetRecord later
            // inserts one for this id, the observer fires and updateWidget replaces the default
            // look with the real widget.
            listenDesktopAppWidget(context, appWidgetManager, newInfo.widgetId)
            // The default renderer is started, refreshed once and stopped right away, and it is
            // never cached. Because of this, onWidgetDataChanged and onWidgetIntent ignore these
            // widgets. The WidgetSettings built above is never inserted.
            SizedLayoutWidget(item, defaultWidgetInfo).run {
                start()
                refresh(context, appWidgetManager, newInfo, defaultWidgetInfo)
                stop()
            }
        }
    }


    /**
     * 监听Widget的广播
     */
    fun onWidgetIntent(context: Context, intent: Intent) {
        // Falls back to 0 when the intent lacks the id extra; the intent is then dropped unless a
        // renderer is cached under that id.
        val appWidgetId =
            intent.getIntExtra(StringCipher.decrypt(""), 0)
        val widgetAdapter = widgetCache[appWidgetId] ?: return
        widgetAdapter.onReceive(context, intent)
    }

    /**
     * 当有小组件被添加进来时
     */
    fun onEnabled(context: Context) {
        // Placing widgets only starts the background services; rendering is driven by
        // updateWidgets and the observers.
        startServices(context)
    }

    /**
     * 异步更新部分组件
     */
    fun refreshAsync(context: Context) {
        // The database lookups run on an IO thread; the widgets found there are re-rendered in
        // onSuccess.
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetSettings>>() {
            @Throws(Throwable::class)
            override fun doInBackground(): List<WidgetSettings> {
                val types =
                    listOf(WidgetType.Super_QuasiObject_46.code, WidgetType.Super_Gossip_46.code)
                // Gets the config infos of the two listed 4x6 types, then the widget records for
                // the ids taken from each info's appWidgetId.
                val infos = AppWidgetDatabase.instance.getConfigDao().getInfosByTypes(types)
                return AppWidgetDatabase.instance.getWidgetDao()
                    .getWidgetsByIds(infos.map { it.appWidgetId })
            }

            override fun onSuccess(widgets: List<WidgetSettings>?) {
                widgets ?: return
                val appWidgetManager = AppWidgetManager.getInstance(context)
                for (widget in widgets) {
                    // As in onWidgetDataChanged, only ids that already have a cached renderer are
                    // refreshed.
                    widgetCache[widget.widgetId] ?: continue
                    updateWidget(context, appWidgetManager, widget.widgetId)
                }
            }

            // Cancellation and failure are both ignored, so a failed query simply leaves the
            // widgets as they are.
            override fun onCancel() {

            }

            override fun onFail(t: Throwable?) {

            }

        })
    }

    /**
     * 当所有小组件都从桌面移除时
     */
    fun onDisabled(context: Context) {
    }

    /**
     * 是否可用
     */
    fun isAvailable(): Boolean {
        return true
    }

    /**
     * 请求固定小组件
     */
    fun requestPinWidget(context: Context, widgetInfo: WidgetInfo): Boolean {
        val appWidgetManager: AppWidgetManager =
            AppWidgetManager.getInstance(MainApplication.instance)
        // Pinning needs API 26 or later and a launcher that supports it; otherwise the method
        // returns false without making a request.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
            // Picks the provider class from widgetSize; any size that matches no branch uses
            // AppWidget22Provider.
            val myProvider = when (widgetInfo.widgetSize) {
                StringCipher.decrypt("") -> {
                    AppWidget42Provider::class.java
                }

                StringCipher.decrypt("") -> {
                    AppWidget44Provider::class.java
                }

                StringCipher.decrypt("") -> {
                    AppWidget46Provider::class.java
                }

                StringCipher.decrypt("") -> {
                    AppWidget21Provider::class.java
                }

                StringCipher.decrypt("") -> {
                    AppWidget12Provider::class.java
                }

                else -> {
                    AppWidget22Provider::class.java
                }
            }

            val myWidgetProvider = ComponentName(context, myProvider)
            val intent = Intent(context, PinAppWidgetReceiver::class.java)
            // The sort index and info id travel to PinAppWidgetReceiver, so the widget can be
            // linked to its design once the launcher places it.
            intent.putExtra(StringCipher.decrypt(""), widgetInfo.sortIndex)
            intent.putExtra(StringCipher.decrypt(""), widgetInfo.appWidgetId)
            intent.action = StringCipher.decrypt("")
            // The fixed request code with FLAG_UPDATE_CURRENT makes every pin request reuse one
            // PendingIntent whose extras are replaced by the latest call, so only the most recent
            // design reaches the receiver.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 20000, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            appWidgetManager.requestPinAppWidget(myWidgetProvider, null, pendingIntent)
            // true only means the request was handed to the launcher; whether the user places the
            // widget is reported later through the broadcast.
            true
        } else {
            false
        }
    }

    /**
     * 移除传入的小组件
     */
    fun removeWidgets(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val widgetInfo = AppWidgetDatabase.instance.getWidgetDao().getWidget(appWidgetId) ?: return
            // Each removed id loses its record, its observer and its cached renderer, and the
            // renderer is stopped as it is removed from the cache.
            AppWidgetDatabase.instance.getWidgetDao().delete(widgetInfo)

            observers[appWidgetId]?.unregister()
            observers.remove(appWidgetId)
            widgetCache.remove(appWidgetId)?.stop()
        }

        val workingWidgets =
            AppWidgetDatabase.instance.getWidgetDao().getAll()
        // The services stop only when no widget record is left in the table.
        if (workingWidgets.isEmpty()) {
            stopServices(context)
        }
    }

    /**
     * 更新小组件
     */
    fun updateWidgets(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?,
    ) {
        // A null context or manager ignores the call. Each id gets a fresh observer that replaces
        // any old one, and rendering waits until the observed data emits.
        context ?: return
        appWidgetManager ?: return
        appWidgetIds?.forEach { widgetId ->
            listenDesktopAppWidget(context, appWidgetManager, widgetId)
        }
        startServices(context)
    }

    /**
     * 小组件数据与其监听者的绑定
     */
    data class LiveDataObserver(
        val liveData: LiveData<WidgetSettings?>,
        val observer: Observer<WidgetSettings?>,
    ) {

        fun unregister() {
            // Must be called with the same observer that register added, and like register it must
            // run on the main thread.
            liveData.removeObserver(observer)
        }

        fun register() {
            liveData.observeForever(observer)
        }
    }

}
