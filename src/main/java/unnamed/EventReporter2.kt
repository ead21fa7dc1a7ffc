package unnamed

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.pipi.wallpaper.networkv2.NetConfigHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The app's client of its own server: each request POSTs a JSON object to a path on the server that
 * NetConfigHelper names, and hands the answer (a JSON object with "code" 0 and the data under DATA_KEY) to the
 * callback on the main thread; no server, an HTTP error or a non-zero code go to the callback's onError.
 */
class EventReporter2 {

    companion object {
        /** The answer's data field (the constant cipher text the app reads it by). */
        @JvmField
        val DATA_KEY: String = StringCipher.decrypt("VVNHWQ==")

        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** Headers from HeaderConfig's callback, those with a usable name and a value OkHttp takes (printable ASCII). */
        private fun headers(builder: Request.Builder) {
            val json = HeaderConfig.getHeaders() ?: return
            for (key in json.keys()) {
                val value = json.opt(key)?.toString() ?: continue
                if (key.isNotEmpty() && key.all { it in '!'..'~' && it != ':' } && value.all { it == '\t' || it in ' '..'~' }) {
                    builder.header(key, value)
                }
            }
        }
    }

    /** POSTs params to path and answers callback on the main thread. */
    fun post(path: String, params: JSONObject?, callback: ApiResponseHandler.JsonCallback?) {
        val host = NetConfigHelper.serverHost()
        if (host == null) {
            deliver { callback?.onError(error(-1, "no server")) }
            return
        }
        val builder = try {
            Request.Builder().url(host + path.trimStart('/'))
                .post((params ?: JSONObject()).toString().toRequestBody(JSON))
        } catch (e: IllegalArgumentException) {
            deliver { callback?.onError(error(-1, e.toString())) }
            return
        }
        headers(builder)
        NetConfigHelper.client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver { callback?.onError(error(-1, e.toString())) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = try {
                    response.use { it.body?.string() ?: "" }
                } catch (e: IOException) {
                    deliver { callback?.onError(error(-1, e.toString())) }
                    return
                }
                val json = try {
                    JSONObject(text)
                } catch (e: Exception) {
                    null
                }
                val ok = response.isSuccessful && json != null && json.optInt("code", -1) == 0
                deliver {
                    if (ok) callback?.onSuccess(json) else callback?.onError(json ?: error(response.code, text))
                }
            }
        })
    }

    private fun deliver(block: () -> Unit) {
        mainHandler.post(block)
    }

    private fun error(code: Int, msg: String) = JSONObject().put("code", code).put("msg", msg)

    /** Answers with the data as a list of T, or null on failure. */
    private fun <T> postForList(path: String, params: JSONObject?, type: Class<T>, callback: (ArrayList<T>?) -> Unit) {
        post(path, params, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list: ArrayList<T>? = try {
                    GsonUtils.fromJson(json?.optString(DATA_KEY), GsonUtils.getListType(type))
                } catch (e: Exception) {
                    null
                }
                callback(list)
            }

            override fun onFailure(json: JSONObject?) {
                callback(null)
            }
        })
    }

    /** A report whose answer only lets the flow go on. */
    private fun postThen(path: String, params: JSONObject?, next: () -> Unit) {
        post(path, params, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) = next()
            override fun onFailure(json: JSONObject?) = next()
        })
    }

    // ---- launcher -----------------------------------------------------------------------------------------

    /** The main tabs (MainTabBean). */
    fun reportDefaultEvent(callback: ApiResponseHandler.JsonCallback) = post("launch/tabs", null, callback)

    /** The ad switch (AdBean.adOpenState), at launch. */
    fun reportLogout(callback: ApiResponseHandler.JsonCallback) = post("launch/adSwitch", null, callback)

    /** The ad switch (AdBean.adOpenState), hourly. */
    fun loadConfig(callback: ApiResponseHandler.JsonCallback) = post("launch/adSwitch", null, callback)

    /** The app's config (InnerAdConfigBean). */
    fun reportAppConfig(callback: ApiResponseHandler.JsonCallback) = post("launch/appConfig", null, callback)

    /** The ad platform info (PlatformInfo). */
    fun requestConfig(callback: ApiResponseHandler.JsonCallback) = post("launch/platform", null, callback)

    /** The video ringtone config (VideoRingtoneConfig). */
    fun reportVideoRingtone(callback: ApiResponseHandler.JsonCallback) = post("launch/ringtone", null, callback)

    /** The user's info (DeviceInfo with userInfo). */
    fun reportPromoList(callback: ApiResponseHandler.JsonCallback) = post("user/info", null, callback)

    /** The home list's insert tags (HomeInsertTagBean). */
    fun reportPromo(callback: ApiResponseHandler.JsonCallback) = post("launch/insertTag", null, callback)

    /** The first launch's attribution wallpapers (UserSourceMaterialBean). */
    fun reportExposure(callback: ApiResponseHandler.JsonCallback) = post("launch/material", null, callback)

    /** The guest mode's wallpapers (a list of WallPaperBean). */
    fun reportEmpty(callback: ApiResponseHandler.JsonCallback) = post("wallpaper/guest", null, callback)

    /** The A/B config of one code (a list of PiPiABBean). */
    fun requestAbConfig(params: JSONObject, callback: ApiResponseHandler.JsonCallback) =
        post("launch/abConfig", params, callback)

    /** The social links (MediaLinkInfo). */
    fun report(callback: ApiResponseHandler.JsonCallback) = post("launch/links", null, callback)

    /** The red packet teaser (HomeRedPackageBean). */
    fun loadRedPackage(callback: ApiResponseHandler.JsonCallback) = post("launch/redPackage", null, callback)

    /** The user's unlocked items (UnlockPostBean). */
    fun loadUnlockList(callback: ApiResponseHandler.JsonCallback) = post("launch/unlockList", null, callback)

    /** The video ringtone order (KyOrderBean). */
    fun queryOrder(callback: ApiResponseHandler.JsonCallback) = post("ky/order", null, callback)

    /** The video ringtone VIP (KyVipBean). */
    fun queryKyVip(callback: ApiResponseHandler.JsonCallback) = post("ky/vip", null, callback)

    // ---- user ---------------------------------------------------------------------------------------------

    /** An author's counts (AuthorWallpaperBean). */
    fun reportPageView(params: JSONObject, callback: ApiResponseHandler.JsonCallback) =
        post("author/info", params, callback)

    fun updateGender(params: JSONObject, callback: ApiResponseHandler.JsonCallback?) = post("user/gender", params, callback)

    fun updateAge(params: JSONObject, callback: ApiResponseHandler.JsonCallback?) = post("user/age", params, callback)

    // ---- pay: products, reports and order checks ----------------------------------------------------------

    /** The VIP products of a template. */
    fun reportClick(params: JSONObject, callback: (ArrayList<VipProductBean>?) -> Unit) =
        postForList("pay/products", params, VipProductBean::class.java, callback)

    /** The VIP products for the installed pay apps. */
    fun reportWithConfigName(params: JSONObject, callback: (ArrayList<VipProductBean>?) -> Unit) =
        postForList("pay/productsByConfig", params, VipProductBean::class.java, callback)

    fun reportFormSubmit(params: JSONObject, next: () -> Unit) = postThen("pay/formSubmit", params, next)

    fun reportExtra(params: JSONObject, next: () -> Unit) = postThen("pay/extra", params, next)

    fun reportPayCreate(params: JSONObject, next: () -> Unit) = postThen("pay/create", params, next)

    fun reportPurchase(params: JSONObject, next: () -> Unit) = postThen("pay/purchase", params, next)

    fun reportOrderSource(params: JSONObject, next: () -> Unit) = postThen("pay/orderSource", params, next)

    /** Whether a product renews itself; null when unknown. */
    fun requestAutoRenewalState(params: JSONObject, callback: (Boolean?) -> Unit) {
        post("pay/autoRenewal", params, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                callback(json?.optBoolean(DATA_KEY))
            }

            override fun onFailure(json: JSONObject?) {
                callback(null)
            }
        })
    }

    /** Checks an order (CheckOrderBean); onPaid runs only when the server says it is paid. */
    fun reportPayOrder(params: JSONObject, onPaid: () -> Unit) {
        post("pay/checkOrder", params, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                if (json?.optJSONObject(DATA_KEY)?.optBoolean("checkStatus") == true) onPaid()
            }
        })
    }

    // ---- widgets, weather, modules ------------------------------------------------------------------------

    /** Weather for a place (WeatherQueryDto). */
    fun requestWeather(params: JSONObject, callback: ApiResponseHandler.JsonCallback) =
        post("launch/weather", params, callback)

    /** The widget list (WidgetListDto). */
    fun fetchWidgetList(params: JSONObject, callback: ApiResponseHandler.JsonCallback) =
        post("widget/list", params, callback)

    /** One widget's detail (WidgetDetailInfoDto). */
    fun fetchWidgetDetail(params: JSONObject, callback: ApiResponseHandler.JsonCallback) =
        post("widget/detail", params, callback)

    /** A module's wallpapers (WallpaperApi). */
    fun requestWallpapers(params: JSONObject, callback: ApiResponseHandler.JsonCallback) =
        post("module/wallpapers", params, callback)

    /** A module's recommend tabs (WallpaperApi). */
    fun requestRecommendTabs(params: JSONObject, callback: ApiResponseHandler.JsonCallback) =
        post("module/recommendTabs", params, callback)

    /** A request to a path the caller names. */
    fun reportNamedEvent(params: JSONObject, path: String, callback: ApiResponseHandler.JsonCallback) =
        post(path, params, callback)

    /** The video community's list. */
    fun reportMetricEvent(params: JSONObject, callback: ApiResponseHandler.JsonCallback) =
        post("community/list", params, callback)

    /** The video community's source of an item. */
    fun reportRequest(params: JSONObject, callback: ApiResponseHandler.JsonCallback) =
        post("community/source", params, callback)
}
