/*
 * Sets up the analytics SDK once per process, pointing it at a debug or release server, then
 * identifies the user, registers app-wide and one-time user properties, and tracks installation.
 * initSensorsData must run first, since every other step acts on the SDK instance it starts. An
 * event listener flushes the SDK queue shortly after matching events. A track callback lets all
 * events through, and on one of two event names it sends a device-info HTTP request at most once
 * per calendar day, using a day stored in preferences.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.Calendar

object SensorsAnalytics {


    /**
     * Set before setup runs, so later calls to initSensorsData return early.
     */
    private var initialized = false

    //神策正式服
    private val releaseServerUrl = StringCipher.decrypt("")

    //神策测试服
    private val debugServerUrl = StringCipher.decrypt("")

    fun initSensorsData(context: Context) {
        if (!FeatureConfig.isSensorsEnabled()) {
            return
        }

        // Checked after the feature flag, so a call made while the feature is off does not block a
        // later call from initializing.
        if (initialized) return
        initialized = true

        val args =
            SAConfigOptions(if (AppConfig.isDebugMode) debugServerUrl else releaseServerUrl)

        args.enableHeatMap(true)
        args.setAutoTrackEventType(11).enableLog(AppConfig.isDebugMode)

        // The sharedInstance() calls below act on the instance configured here.
        SensorsDataAPI.startWithConfigOptions(context, args)

        // The distinct id is set before the installation event at the end of this method is
        // tracked.
        identifyUser()
        SensorsDataAPI.sharedInstance().enableLog(AppConfig.isDebugMode)
        setProfileOnce()
        registerUserSuperProperties()
        registerEventListener()
        registerTrackEventCallback()
        trackAppViewScreen()


        SensorsDataAPI.sharedInstance().trackInstallation(StringCipher.decrypt(""))

    }

    /**
     * Super properties are merged by the SDK into every event tracked after this call.
     */
    fun registerSuperProperties(obj: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(obj)
    }

    /**
     * Puts user and app fields into one object; with JSONObject.put, a repeated key keeps only the
     * last value. The version code is sent once as a string and once as an int.
     */
    private fun registerUserSuperProperties() {
        val obj = JSONObject()
        obj.put(StringCipher.decrypt(""), AppConfig.userId)
        obj.put(StringCipher.decrypt(""), AppConfig.accountName)
        obj.put(StringCipher.decrypt(""), AppConfig.loginType)
        obj.put(StringCipher.decrypt(""), AppConfig.accountName)
        obj.put(StringCipher.decrypt(""), false)
        obj.put(StringCipher.decrypt(""), AppConfig.userId)
        obj.put(StringCipher.decrypt(""), AppUtils.getAppVersionCode().toString())
        obj.put(StringCipher.decrypt(""), AppUtils.getAppVersionCode())
        obj.put(StringCipher.decrypt(""), 160)
        registerSuperProperties(obj)
    }


    /**
     * 采集Fragment页面浏览
     */
    private fun trackAppViewScreen() {
        // The exception is caught so that trackInstallation in initSensorsData still runs.
        try {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun registerEventListener() {
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(jsonObject: JSONObject?) {
                // optString yields an empty string for a missing key, so the null case comes only
                // from a null jsonObject.
                val eventName: String? = jsonObject?.optString(StringCipher.decrypt(""))
                if (jsonObject != null && eventName != null && eventName.contains(StringCipher.decrypt(""), false)) {
                    // Each matching event schedules its own flush, one second later on the main
                    // thread.
                    Handler(Looper.getMainLooper()).postDelayed({ SensorsDataAPI.sharedInstance().flush() }, 1000)
                }
            }

            override fun login() {
            }

            override fun logout() {
            }

            override fun identify() {
            }

            override fun resetAnonymousId() {
            }

        })
    }

    private fun registerTrackEventCallback() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(
            object : SensorsDataTrackEventCallBack {
                // Every path returns true, so this callback never holds an event back.
                override fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean {
                    // && binds tighter than ||, so this matches either of the two decrypted names.
                    if (eventName != null && eventName == StringCipher.decrypt("") || eventName != null && eventName == StringCipher.decrypt("")) {
                        // 每天只上传一次设备信息
                        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                        // The default 0 never equals DAY_OF_YEAR, which runs from 1 to 366, so the
                        // first matching event on a fresh install always uploads.
                        if (day == PreferenceHolder.getPreferences().getInt(StringCipher.decrypt(""), 0)) {
                            return true
                        }
                        // The day is stored before the upload, so a failed request is not retried
                        // until the next day.
                        PreferenceHolder.getPreferences().put(
                            StringCipher.decrypt(""),
                            Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                        )
                        uploadDeviceInfo()
                        // Flushes the queued events 300 ms later on the main thread.
                        Handler(Looper.getMainLooper()).postDelayed({ SensorsDataAPI.sharedInstance().flush() }, 300)
                    }
                    return true
                }

            }
        )
    }


    private fun identifyUser() {
        SensorsDataAPI.sharedInstance().identify(buildDistinctId())
    }

    /**
     * When the encoded user id is non-empty, the result is that encoded id followed by the device
     * id. Otherwise it is the raw user id, a decrypted separator and the device id.
     */
    private fun buildDistinctId(): String {
        val buffer = StringBuffer()
        if (!TextUtils.isEmpty(AppCore.encodeText(AppConfig.userId))) {
            buffer.append(AppCore.encodeText(AppConfig.userId))
            buffer.append(DeviceInformation.getDeviceId())
        } else {
            buffer.append(AppConfig.userId)
            buffer.append(StringCipher.decrypt(""))
            buffer.append(DeviceInformation.getDeviceId())
        }
        return buffer.toString()
    }

    /**
     * 用户属性, 只能设置一次
     */
    private val firstOpenKey = StringCipher.decrypt("")

    /**
     * The first-open flag defaults to true and is cleared before the profile is built, so this
     * runs once per stored preferences. profileSetOnce only fills properties that have not already
     * been set.
     */
    private fun setProfileOnce() {
        //判断是不是第一次打开
        if (!PreferenceHolder.getPreferences().getBoolean(firstOpenKey, true)) {
            return
        }
        //标记为已打开
        PreferenceHolder.getPreferences().put(firstOpenKey, false)
        val obj = JSONObject()
        //用户的userid
        obj.put(StringCipher.decrypt(""), AppConfig.userId)
        //用户的账号名
        obj.put(StringCipher.decrypt(""), AppConfig.accountName)
        obj.put(StringCipher.decrypt(""), AppUtils.getAppName())
        obj.put(
            StringCipher.decrypt(""),
            AppUtils.getAppVersionCode().toString()
        )
        obj.put(StringCipher.decrypt(""), AppUtils.getAppVersionCode())
        obj.put(
            StringCipher.decrypt(""),
            StringCipher.decrypt("")
        )
        SensorsDataAPI.sharedInstance().profileSetOnce(obj)
    }


    // 上传设备信息（每天仅上传一次）
    private fun uploadDeviceInfo() {
        // Builds the URL from a base chosen by debug mode, then fixed pieces, the AES-encrypted
        // device id and the raw user id.
        val buffer = java.lang.StringBuffer()
        if (AppConfig.isDebugMode) {
            buffer.append(StringCipher.decrypt(""))
        } else {
            buffer.append(StringCipher.decrypt(""))
        }
        buffer.append(StringCipher.decrypt(""))
            .append(StringCipher.decrypt(""))
            .append(AESUtils.encrypt(DeviceInformation.getDeviceId()))
            .append(StringCipher.decrypt(""))
            .append(AppConfig.userId)
        // Receives the current epoch time in milliseconds as a string.
        val requestBuilder =
            RequestBuilder3(
                System.currentTimeMillis().toString()
            )
        val request = requestBuilder.build(buffer.toString())
        val client = OkHttpClient.Builder().build()
        // enqueue runs the request asynchronously and calls back on an OkHttp worker thread.
        client.newCall(request).enqueue(object : Callback {
            // A failure is only logged and is not retried.
            override fun onFailure(call: Call, e: IOException) {
                Logger.log(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            }

            // Any HTTP status, including error codes, arrives here; only the code and message are
            // logged.
            override fun onResponse(call: Call, response: Response) {
                Logger.log(
                    StringCipher.decrypt(""),
                    (StringCipher.decrypt("") + response.code
                            + StringCipher.decrypt("") + response.message + "}")
                )
            }
        })
    }


}
