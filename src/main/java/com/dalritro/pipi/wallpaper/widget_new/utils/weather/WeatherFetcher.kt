/*
 * Requests weather for a LocationBean through EventReporter2 and returns it, paired with that
 * location, as a LocationWeather Result. fetchWeather packs the day count and the bean's province,
 * city, district and coordinates into a JSON object. The response handler then parses one string
 * field of the reply into a WeatherQueryDto with Gson. A destroyed flag, set when a
 * FragmentActivity context is destroyed, drops any later response, and the callback is then never
 * called. No thread switch is made here, so the callback runs on whatever thread the handler calls
 * back on.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.ApiResponseHandler
import unnamed.EventReporter2
import unnamed.StringCipher

class WeatherFetcher(private val context: Context) {

    /**
     * Stays false for contexts that are not a FragmentActivity, since no observer is registered
     * then.
     */
    private var destroyed: Boolean = false

    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    this@WeatherFetcher.destroyed = true
                }

            })
        }
    }

    /**
     * 根据地理位置查询天气信息。
     * Query weather information via EventReporter2.  
     */
    fun fetchWeather(
        location: LocationBean,
        @IntRange(from = 1, to = 15) days: Int = 1,
        callback: Consumer<Result<LocationWeather>>
    ) {
        // days is passed unchanged; the 1 to 15 range is only an annotation checked by lint, not
        // at run time. Coordinates are sent as strings, e.g. 31.2304 becomes "31.2304".
        val params = JSONObject().apply {
            put(StringCipher.decrypt(""), days)
            put(StringCipher.decrypt(""), location.province)
            put(StringCipher.decrypt(""), location.city)
            put(StringCipher.decrypt(""), location.district)
            put(StringCipher.decrypt(""), location.latitude.toString())
            put(StringCipher.decrypt(""), location.longitude.toString())
        }

        // A new EventReporter2 is made per call, and the request is sent even if destroyed is
        // already true; only the callbacks check the flag.
        EventReporter2().requestWeather(params, object : ApiResponseHandler.JsonCallback {

            override fun onFailure(error: JSONObject?) {
                if (destroyed) return
                // The error body is ignored, so every failure reaches the callback as the same
                // IllegalStateException.
                callback.accept(Result.failure(IllegalStateException(StringCipher.decrypt(""))))
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                if (destroyed) return
                // A null reply skips parsing; the DTO is read from a JSON string stored under one
                // key, not from the reply object itself.
                val weather = jsonObject?.let {
                    GsonUtils.fromJson(it.optString(StringCipher.decrypt("")), WeatherQueryDto::class.java)
                }
                // A null parse result is reported as a failure rather than as a success with empty
                // data.
                if (weather != null) {
                    callback.accept(
                        Result.success(
                            LocationWeather(
                                location,
                                weather
                            )
                        )
                    )
                } else {
                    callback.accept(Result.failure(IllegalStateException(StringCipher.decrypt(""))))
                }
            }
        })
    }

    /**
     * Keeps the queried location next to its weather, so callers know which place the forecast
     * belongs to.
     */
    data class LocationWeather(
        val location: LocationBean,
        val weatherQuery: WeatherQueryDto
    )
}
