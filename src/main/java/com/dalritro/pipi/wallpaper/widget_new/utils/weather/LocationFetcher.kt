/*
 * Gets one current location fix and turns it into a LocationBean of country, admin area, locality
 * and sub-locality names, reporting the outcome as a Result. requestLocation needs at least one of
 * two permissions and an enabled provider, then asks LocationManagerCompat for a single fix on a
 * background executor. onLocationReceived reverse-geocodes that fix on the same background thread,
 * then posts the Result to the UI thread. A shared destroyed flag is set when a FragmentActivity
 * context is destroyed. After that, new requests and late fixes end silently without calling the
 * callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.concurrent.Executors
import unnamed.StringCipher

class LocationFetcher(private val context: Context) {

    /**
     * Looked up once per instance and shared by provider selection and the location request.
     */
    private val locationManager = context.getSystemService(StringCipher.decrypt("")) as LocationManager

    /**
     * Only ever changes to true; for a context that is not a FragmentActivity no observer is
     * registered, so it stays false.
     */
    private var destroyed: Boolean = false

    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    this@LocationFetcher.destroyed = true
                }

            })
        }
    }

    /**
     * 按优先级在两个候选 provider 中选出已启用的一个，都不可用时返回空字符串。
     * Returns the first enabled candidate provider, or an empty string.
     */
    private fun getBestProvider(): String {
        // getProviders(true) lists only enabled providers, so a disabled candidate is skipped;
        // when both are enabled the first candidate wins.
        val providers = locationManager.getProviders(true)
        return if (providers.contains(StringCipher.decrypt(""))) StringCipher.decrypt("") else
            if (providers.contains(StringCipher.decrypt(""))) StringCipher.decrypt("") else ""
    }

    /**
     * 通过 Geocoder 将经纬度解析为省/市/区级别信息。
     * Use Geocoder.getFromLocation to get human-readable address. 
     */
    @Suppress("DEPRECATION")
    private fun reverseGeocode(location: Location): LocationBean? {
        return try {
            val geocoder = Geocoder(context)
            // Blocking lookup that asks for at most one address; it runs on the location executor
            // thread, not the UI thread.
            val result = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            // Coordinates with no known address yield no bean, which the caller reports as a
            // failure.
            if (result.isEmpty()) return null
            val addr = result[0]
            // Missing address parts become empty strings so the bean never carries null names.
            LocationBean(
                location.latitude,
                location.longitude,
                addr.countryName ?: "",
                addr.adminArea ?: "",
                addr.locality ?: "",
                addr.subLocality ?: "",
                1
            ).apply {
                Tag.defaultTag(StringCipher.decrypt("") + this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Public API to request location.
     * Handles runtime permission check and provider selection, then performs
     * single shot location request and callback on UI thread. 
     */
    fun requestLocation(callback: Consumer<Result<LocationBean>>) {
        // After destruction the call returns without invoking the callback, so callers must not
        // wait for a result.
        if (destroyed) return
        // Fails only when neither permission is granted; holding either one is enough to continue.
        if (ContextCompat.checkSelfPermission(context, StringCipher.decrypt("")) !=
            PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, StringCipher.decrypt("")) != PackageManager.PERMISSION_GRANTED
        ) {
            val failure = Result.failure<LocationBean>(IllegalStateException(StringCipher.decrypt("")))
            // Failures are posted to the UI thread just like the final result, so every callback
            // invocation runs there.
            ThreadUtils.runOnUiThread {
                callback.accept(failure)
            }
            return
        }

        val provider = getBestProvider()
        // An empty name means neither candidate provider is enabled, so failure is reported
        // instead of starting a request.
        if (provider.isEmpty()) {
            val failure = Result.failure<LocationBean>(IllegalStateException(StringCipher.decrypt(""))) 
            ThreadUtils.runOnUiThread {
                callback.accept(failure)
            }
            return
        }

        // One-shot request with no cancellation signal; the fix, or null if none could be
        // obtained, is delivered on a new single-thread executor, where onLocationReceived and
        // geocoding then run.
        LocationManagerCompat.getCurrentLocation(
            locationManager,
            provider,
            null,
            Executors.newSingleThreadExecutor()
        ) { location ->
            onLocationReceived(callback, location)
        }
    }

    private fun onLocationReceived(callback: Consumer<Result<LocationBean>>, location: Location?) {
        // Checked again because the activity may have been destroyed while the fix was pending; in
        // that case no callback is made.
        if (destroyed) return
        // Three outcomes: a fix with an address gives success, a fix without an address gives
        // failure, and a null fix falls through the elvis branch to failure.
        val result = location?.let {
            Tag.defaultTag(StringCipher.decrypt("") + it.latitude + StringCipher.decrypt("") + it.longitude)
            val locationBean = reverseGeocode(it)
            if (locationBean != null) {
                Result.success(locationBean)
            } else {
                Result.failure<LocationBean>(IllegalStateException(StringCipher.decrypt("")))
            }
        } ?: Result.failure<LocationBean>(IllegalStateException(StringCipher.decrypt("")))

        // Only the final hand-off is posted, which keeps the blocking geocoder call off the UI
        // thread.
        ThreadUtils.runOnUiThread {
            callback.accept(result)
        }
    }
}
