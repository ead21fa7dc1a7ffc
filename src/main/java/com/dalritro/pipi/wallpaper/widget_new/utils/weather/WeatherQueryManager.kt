/*
 * Keeps a registry of location-plus-weather queries keyed by caller id, refreshes them on a timer
 * and caches each successful result by id. requestWeather stores a QueryTask, then either starts
 * the timer, whose first run fires at once, or refreshes that id directly. cancelRequest drops the
 * task and its cache entry and stops the timer when no tasks remain. A refresh marks the id
 * active, takes the task's location or asks LocationFetcher for one, then calls WeatherFetcher.
 * Its callback caches the weather, posts the listener call to the UI thread and clears the active
 * mark.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.Logger
import unnamed.StringCipher
import com.blankj.utilcode.util.ThreadUtils

/**
 * 天气查询管理器，使用[LocationFetcher]定位，使用[WeatherFetcher]查询天气，
 * 查询成功后会对结果进行缓存，可以使用[getWeather]来获取缓存的天气数据。
 */
class WeatherQueryManager private constructor() {

    /**
     * Registered tasks by id; an equal location on a repeat request keeps the old task, so a new
     * days value or listener is then ignored.
     */
    private val requests = ConcurrentHashMap<Int, QueryTask>()
    /**
     * Ids with a lookup in flight; refreshAll skips them, and every exit path of startQuery and
     * fetchWeather removes the id again.
     */
    private val activeIds = CopyOnWriteArraySet<Int>()

    /**
     * Holds the last successful result, which a failed refresh leaves in place.
     */
    private val weatherCache = ConcurrentHashMap<Int, WeatherFetcher.LocationWeather>()

    private var refreshTimer: Timer? = null

    /**
     * 计时器是否在运行
     */
    val isTimerRunning get() = refreshTimer != null

    /**
     * 注册查询任务，每隔 30 分钟，重新查询一遍。
     */
    fun requestWeather(
        id: Int,
        bean: LocationBean?,
        @IntRange(from = 1, to = 15) days: Int = 1,
        listener: ResultCallback,
    ) {
        val task = requests[id]
        if (task == null) {
            Logger.d(LOG_TAG, StringCipher.decrypt("") + id + StringCipher.decrypt("")
                    + (bean == null) + StringCipher.decrypt("") + days + StringCipher.decrypt("") + bean)
            requests[id] = QueryTask(id, bean, days, listener)
        } else if (task.bean == bean) {
            Logger.d(LOG_TAG, StringCipher.decrypt("") + id)
        } else {
            Logger.d(LOG_TAG, StringCipher.decrypt("") + id + StringCipher.decrypt("")
                    + (bean == null) + StringCipher.decrypt("") + days + StringCipher.decrypt("") + bean)
            requests[id] = QueryTask(id, bean, days, listener)
        }
        // The map is never empty after registration, so only the timer decides: starting it
        // refreshes every task at delay 0, otherwise this id refreshes now without checking
        // activeIds.
        if (requests.isNotEmpty() && !isTimerRunning) {
            startTimer()
        } else {
            refreshRequest(id)
        }
    }

    /**
     * 获取指定查询 id 的天气
     */
    fun getWeather(id: Int): WeatherFetcher.LocationWeather? {
        return weatherCache[id]
    }

    /**
     * 取消指定查询 id 的查询
     */
    fun cancelRequest(id: Int) {
        Logger.d(LOG_TAG, StringCipher.decrypt("") + id)
        // An in-flight lookup for this id then finds no listener in notifyListener.
        requests.remove(id)
        weatherCache.remove(id)
        if (requests.isEmpty() && isTimerRunning) {
            stopTimer()
        }
    }

    private fun startTimer() {
        if (refreshTimer != null) {
            stopTimer()
        }
        // Timer runs refreshAll on its own background thread, immediately and then every
        // REFRESH_INTERVAL_MS.
        refreshTimer = Timer()
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
              refreshAll()
            }
        }, 0, REFRESH_INTERVAL_MS)
        Logger.d(LOG_TAG, StringCipher.decrypt(""))
    }

    private fun stopTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
        Logger.d(LOG_TAG, StringCipher.decrypt(""))
    }

    private fun refreshAll() {
        // Ids added or cancelled during the pass may or may not be seen; the null check skips ones
        // already removed.
        requests.keys().asSequence().filter {
            !activeIds.contains(it) && requests[it] != null
        }.forEach {
            refreshRequest(it)
        }
    }

    private fun refreshRequest(id: Int) {
        Logger.d(LOG_TAG, StringCipher.decrypt("") + id + StringCipher.decrypt(""))
        val task = requests[id] ?: return
        // Marked before dispatch, so a timer tick during the lookup cannot start a second one.
        activeIds.add(id)
        if (task.bean != null) {
            fetchWeather(id)
        } else {
            startQuery(id)
        }
    }

    private fun startQuery(id: Int) {
        Logger.d(LOG_TAG, StringCipher.decrypt("") + id + StringCipher.decrypt(""))
        val task = requests[id]
        if (task == null) {
            clearActive(id)
            return
        }
        val context = MainApplication.instance.applicationContext
        // The found location is passed for this call only; the task keeps a null location, so
        // every refresh locates again.
        LocationFetcher(context).requestLocation {
            val bean = it.getOrNull()
            if (bean != null) {
                Logger.d(LOG_TAG, StringCipher.decrypt("") + id + StringCipher.decrypt("") + bean)
                fetchWeather(id, bean)
            } else {
                Logger.d(LOG_TAG, StringCipher.decrypt("") + id + StringCipher.decrypt(""))
                clearActive(id)
            }
        }
    }

    private fun fetchWeather(
        id: Int,
        bean: LocationBean? = null
    ) {
        Logger.d(LOG_TAG, StringCipher.decrypt("") + id + StringCipher.decrypt(""))
        val task = requests[id]
        if (task == null) {
            clearActive(id)
            return
        }
        val context = MainApplication.instance.applicationContext
        val fetcher = WeatherFetcher(context)
        // The location found by startQuery wins over the task's stored one; with neither there is
        // nothing to query.
        val queryBean = if (bean != null) bean else {
            if (task.bean != null) task.bean!!
            else {
                Logger.d(LOG_TAG, StringCipher.decrypt("") + id + StringCipher.decrypt(""))
                clearActive(id)
                return
            }
        }
        // With days = 3 and a stored location, the query asks for three days at that location.
        fetcher.fetchWeather(queryBean, task.days) {
            val result = it
            val weather = result.getOrNull()
            if (weather != null) {
                Logger.d(LOG_TAG, StringCipher.decrypt("") + id + StringCipher.decrypt("") + weather)
                weatherCache[id] = weather
                ThreadUtils.runOnUiThread { notifyListener(id, weather) }
            } else {
                Logger.d(LOG_TAG, StringCipher.decrypt("") + task.id + StringCipher.decrypt(""))
            }
            // Released after success or failure alike, so the next tick retries a failed id.
            clearActive(id)
        }
    }

    private fun clearActive(id: Int) {
        activeIds.remove(id)
    }

    private fun notifyListener(id: Int, weather: WeatherFetcher.LocationWeather) {
        requests[id]?.listener?.onResult(id, weather)
    }

    companion object {

        @JvmField
        val LOG_TAG = StringCipher.decrypt("");

        /**
         * 每隔 30 分钟，重新查询一遍
         */
        const val REFRESH_INTERVAL_MS = 30 * 60 * 1000L // 30 minutes

        /**
         * Thread-safe lazy init creates one shared manager on first access to instance.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WeatherQueryManager()
        }

        val instance: WeatherQueryManager get() = lazyInstance.value
    }


    /**
     * 定位加天气查询任务数据类
     */
    data class QueryTask(
        val id: Int,
        var bean: LocationBean?,
        val days: Int = 1, // 查询多少天
        val listener: ResultCallback,
    )

    /**
     * Called on the UI thread after each successful fetch, including every timer refresh.
     */
    interface ResultCallback {
        fun onResult(id: Int, weather: WeatherFetcher.LocationWeather)
    }
}
