package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

/** The search screen's requests: the guessed hot words, and pages of results for a keyword. */
class SearchPresenter {
    private var view: Any? = null
    private val reporter = EventReporter2()

    /** The screen (a SearchView or a SearchView2) that gets the answers. */
    fun attachView(view: Any) {
        this.view = view
    }

    /** The hot words to guess → SearchView.showGuessData (null when they can't be had). */
    fun loadGuessWords() {
        val target = view as? SearchView
        reporter.post("search/guess", null, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean = try {
                    GsonUtils.fromJson(json?.optString(EventReporter2.DATA_KEY), SearchGuessParentBean::class.java)
                } catch (e: Exception) {
                    null
                }
                target?.showGuessData(bean)
            }

            override fun onFailure(json: JSONObject?) {
                target?.showGuessData(null)
            }
        })
    }

    /** One page of the wallpapers matching keyword, of one list type (0 videos, 1 pictures) → SearchView2. */
    fun search(keyword: String, page: Int, pageSize: Int, listType: Int) {
        val target = view as? SearchView2
        val params = JSONObject().put("keyword", keyword).put("page", page).put("pageSize", pageSize)
            .put("wallpaperType", listType)
        reporter.post("search/list", params, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list: ArrayList<WallPaperBean>? = try {
                    GsonUtils.fromJson(json?.optString(EventReporter2.DATA_KEY), GsonUtils.getListType(WallPaperBean::class.java))
                } catch (e: Exception) {
                    null
                }
                if (list == null) target?.onLoadError(-2) else target?.onSearchResult(list, keyword)
            }

            override fun onFailure(json: JSONObject?) {
                target?.onLoadError(json?.optInt("code", -1) ?: -1)
            }
        })
    }
}
