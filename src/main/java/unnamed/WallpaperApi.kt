/*
 * Wraps two server requests, each sent through a fresh EventReporter2, and turns their JSON
 * replies into bean lists handed to a callback. fetchWallpapers pages through a tab's content by
 * cursor and picks the bean type from the module name; fetchRecommendTabs loads recommend tabs for
 * a module. Failure is reported as a null list.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

class WallpaperApi {
    fun fetchWallpapers(tabId: String, moduleName: String, cursorId: String, am: (List<BaseBean>?) -> Unit) {
        // The request body carries the tab, module and cursor as separate fields.
        val jsonObject = JSONObject()
        jsonObject.put(StringCipher.decrypt(""), tabId)
        jsonObject.put(StringCipher.decrypt(""), moduleName)
        jsonObject.put(StringCipher.decrypt(""), cursorId)
        // One module takes an extra request field.
        if (moduleName == StringCipher.decrypt(""))
            jsonObject.put(StringCipher.decrypt(""), StringCipher.decrypt(""))
        // A new reporter is created per call, so no reporter state is shared between requests.
        val eventReporter = EventReporter2()
        eventReporter.requestWallpapers(jsonObject, object : ReportTypes.ReportCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                var list: ArrayList<BaseBean>? = null
                // The module name decides whether the reply is parsed as ThemeBean or
                // WallPaperBean entries.
                if (moduleName == StringCipher.decrypt("")) {
                    if (jsonObject != null) {
                        val text = jsonObject.optString(StringCipher.decrypt(""))
                        val type = GsonUtils.getListType(ThemeBean::class.java)
                        val parsed: ArrayList<BaseBean> = GsonUtils.fromJson(text, type)
                        list = parsed
                    }
                } else {
                    if (jsonObject != null) {
                        val text = jsonObject.optString(StringCipher.decrypt(""))
                        val type = GsonUtils.getListType(WallPaperBean::class.java)
                        val parsed: ArrayList<BaseBean> = GsonUtils.fromJson(text, type)
                        list = parsed
                    }
                }
                // Copying into a fresh list means a successful reply with no JSON object yields an
                // empty list, not null, so callers can tell an empty page from a failed request.
                val baseBeans = ArrayList<BaseBean>()
                list?.forEach {
                    baseBeans.add(it)
                }
                am.invoke(baseBeans)
            }

            // The error payload is discarded; only null reaches the callback.
            override fun onFailure(jsonObject: JSONObject?) {
                am.invoke(null)
            }
        })
    }

    fun fetchRecommendTabs(moduleId: String, am: (List<SetSuccessRecommendTabBean>?) -> Unit) {
        val jsonObject = JSONObject()
        jsonObject.put(StringCipher.decrypt(""), moduleId)
        val eventReporter = EventReporter2()
        eventReporter.requestRecommendTabs(jsonObject, object : ReportTypes.ReportCallback() {
            override fun onSuccess(jsonObject: JSONObject?) {
                if (jsonObject != null) {
                    // The reply's list sits in a JSON string field, which Gson parses into
                    // SetSuccessRecommendTabBean objects.
                    val text = jsonObject.optString(StringCipher.decrypt(""))
                    val type = GsonUtils.getListType(SetSuccessRecommendTabBean::class.java)
                    val list: ArrayList<SetSuccessRecommendTabBean> = GsonUtils.fromJson(text, type)
                    am.invoke(list)
                }
            }

            override fun onFailure(jsonObject: JSONObject?) {
                am.invoke(null)
            }
        })
    }
}
