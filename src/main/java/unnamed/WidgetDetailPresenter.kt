/*
 * Fetches one widget's detail by its code and answers the attached SingleWidgetListener:
 * onWidgetInfoLoaded with the matching entry, onLoadError(1) when the answer does not parse or
 * holds no matching entry, and onLoadError(0) when the request fails. attach must come before
 * loadWidgetInfo, or the answers reach no one.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import org.json.JSONObject

/** Loads one super widget's detail (background, code, unlock state) from the backend for SuperWidgetDetailAct. */
class WidgetDetailPresenter {
    private var view: SingleWidgetListener? = null

    fun attach(view: SingleWidgetListener): WidgetDetailPresenter = apply { this.view = view }

    fun loadWidgetInfo(widgetCode: String) {
        val params = JSONObject()
        params.put("widgetCode", widgetCode)
        params.put("platformId", 109)
        EventReporter2().fetchWidgetDetail(params, object : ReportTypes.ReportCallback() {
            override fun onSuccess(json: JSONObject?) {
                val dto = try {
                    GsonUtils.fromJson(json?.optString(EventReporter2.DATA_KEY), WidgetDetailInfoDto::class.java)
                } catch (e: Exception) {
                    null
                }
                val list = dto?.widgetInfoList.orEmpty()
                // The answer may list several widgets, so only the one whose code equals the
                // requested code is passed on.
                val info = list.firstOrNull { it.widgetCode == widgetCode }
                if (info == null) view?.onLoadError(1) else view?.onWidgetInfoLoaded(info)
            }

            override fun onError(json: JSONObject?) {
                view?.onLoadError(0)
            }
        })
    }
}
