package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.json.JSONObject

/**
 * Themes and the user's widgets from the server: the theme tabs (for a ThemeView), one tab's paged themes
 * (for a ThemeListView), one theme by id, and the user's widgets (for a WidgetView).
 */
class ThemePresenter {

    private var themeView: ThemeView? = null
    private var listView: ThemeListView? = null
    private var widgetView: WidgetView? = null

    fun setView(view: ThemeView) {
        themeView = view
    }

    fun attachView(view: ThemeListView): ThemePresenter = apply { listView = view }

    fun attach(view: WidgetView) {
        widgetView = view
    }

    /** The theme page's tabs. */
    fun requestThemeTabs() {
        requestList(PATH_TABS, JSONObject(), ThemeTabBean::class.java) { tabs, code ->
            val view = themeView ?: return@requestList
            if (tabs != null) view.showTabs(tabs) else view.onRequestFailed(code)
        }
    }

    /** One page of the themes of the tab with this code. */
    fun requestThemeList(page: Int, pageSize: Int, code: String) {
        val params = JSONObject().put("page", page).put("pageSize", pageSize).put("code", code)
        requestList(PATH_LIST, params, ThemeBean::class.java) { themes, _ ->
            val view = listView ?: return@requestList
            if (themes != null) view.execThemeListData(themes) else view.onPageStateChanged(page)
        }
    }

    /** One theme by its id; null when it can't be had. */
    fun requestThemeDetail(id: String, callback: (ThemeBean?) -> Unit) {
        EventReporter2().reportNamedEvent(JSONObject().put("id", id), PATH_DETAIL, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                callback(try {
                    GsonUtils.fromJson(json?.optString(EventReporter2.DATA_KEY), ThemeBean::class.java)
                } catch (e: Exception) {
                    null
                })
            }

            override fun onFailure(json: JSONObject?) {
                callback(null)
            }
        })
    }

    /** One page of the user's widgets of a source and style. */
    fun loadWidgets(sourceType: String, styleType: String, page: String, pageSize: String) {
        val params = JSONObject().put("sourceType", sourceType).put("styleType", styleType)
            .put("page", page).put("pageSize", pageSize)
        requestList(PATH_WIDGETS, params, WidgetBean::class.java) { widgets, code ->
            val view = widgetView ?: return@requestList
            if (widgets != null) view.showWidgets(widgets) else view.onErrorCode(code)
        }
    }

    private fun <T> requestList(path: String, params: JSONObject, type: Class<T>, answer: (ArrayList<T>?, Int) -> Unit) {
        EventReporter2().reportNamedEvent(params, path, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list: ArrayList<T>? = try {
                    GsonUtils.fromJson(json?.optString(EventReporter2.DATA_KEY), GsonUtils.getListType(type))
                } catch (e: Exception) {
                    answer(null, -1)
                    return
                }
                answer(list ?: ArrayList(), 0)
            }

            override fun onFailure(json: JSONObject?) {
                answer(null, json?.optInt("code", -1) ?: -1)
            }
        })
    }

    private companion object {
        const val PATH_TABS = "theme/tabs"
        const val PATH_LIST = "theme/list"
        const val PATH_DETAIL = "theme/detail"
        const val PATH_WIDGETS = "widget/mine"
    }
}
