/*
 * Collects device facts for the app's requests. Each value is read fresh from the application
 * context or Build at each access, except the id, which is worked out once per process and kept in
 * cachedId. deviceInfo calls every other property and packs them, with brand and OS release, into
 * one JSON text. The id prefers the system Android id. It falls back to a random UUID kept in
 * private preferences, which survives restarts but not a wipe of the app's data.
 */
package com.pipi.wallpaper.base

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import org.json.JSONObject
import java.util.Locale
import java.util.UUID

/** What the app's requests tell the server about this device. */
object DeviceInformation {
    private const val PREFS = "device_information"
    /**
     * Holds the id after the first call, so later calls skip the settings and preferences lookups.
     */
    private var cachedId: String? = null

    private val context: Context get() = Utils.getApp()

    /** A stable id of this device: the Android id, or a random id kept in the app's preferences. */
    @get:JvmName("deviceIdValue")
    val deviceId: String
        get() = getDeviceId()

    fun getDeviceId(): String {
        cachedId?.let { return it }
        // Can be null or empty; both lead to the stored-UUID path.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val id = if (!androidId.isNullOrEmpty()) androidId else {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // The first call with no stored id makes a UUID and saves it with apply. Later calls
            // read it back under "id".
            prefs.getString("id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
        }
        cachedId = id
        return id
    }

    val model: String get() = Build.MODEL ?: ""

    /** The screen's diagonal in inches, one decimal. */
    val screenSize: String
        get() {
            val m = context.resources.displayMetrics
            // Pixels over dots per inch gives inches: 1080 px at 432 dpi is 2.5.
            val w = m.widthPixels / m.xdpi
            val h = m.heightPixels / m.ydpi
            // Width 2.5 and height 5.5 give sqrt(6.25 + 30.25) = 6.04, shown as "6.0". Locale.US
            // keeps a dot as the separator.
            return String.format(Locale.US, "%.1f", Math.sqrt((w * w + h * h).toDouble()))
        }

    /** "pad" on a large screen, else "phone". */
    val deviceType: String
        get() {
            // The mask keeps only the size bits, so large and xlarge screens count as "pad".
            val layout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            return if (layout >= Configuration.SCREENLAYOUT_SIZE_LARGE) "pad" else "phone"
        }

    val resolution: String
        get() {
            val m = context.resources.displayMetrics
            // Width then height in pixels, e.g. "1080x2340".
            return "${m.widthPixels}x${m.heightPixels}"
        }

    val networkType: String
        get() = try {
            // The name of NetworkUtils' network-type enum. Any exception gives "NETWORK_UNKNOWN".
            NetworkUtils.getNetworkType().name
        } catch (e: Exception) {
            "NETWORK_UNKNOWN"
        }

    /**
     * A BCP 47 tag such as "zh-CN" or "en-US".
     */
    val language: String get() = Locale.getDefault().toLanguageTag()

    /** All of the above as one JSON text. */
    val deviceInfo: String
        get() = JSONObject()
            .put("deviceId", getDeviceId())
            .put("model", model)
            .put("brand", Build.BRAND ?: "")
            .put("osVersion", Build.VERSION.RELEASE ?: "")
            .put("screenSize", screenSize)
            .put("deviceType", deviceType)
            .put("resolution", resolution)
            .put("networkType", networkType)
            .put("language", language)
            .toString()
}
