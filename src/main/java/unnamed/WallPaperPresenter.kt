package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * The "mine" area's requests: the user's collected wallpapers, the wallpapers the user has set, and the subjects
 * the user follows. Answers go to the view the presenter was made with, on the main thread.
 */
class WallPaperPresenter(private val view: Any? = null) {
    private val reporter = EventReporter2()

    /** One page of the user's wallpapers of a list (category) → WallPaperListView.onWallPaperListLoaded. */
    fun requestWallPaperList(page: Int, category: String, pageSize: Int) {
        val target = view as? WallPaperListView
        val params = JSONObject().put("category", category).put("page", page).put("pageSize", pageSize)
        request("wallpaper/mine", params, target, wallpapers) { list: ArrayList<WallPaperBean> -> target?.onWallPaperListLoaded(list) }
    }

    /** One page of the wallpapers the user has set, of a list type (0 videos, 1 pictures) → WallPaperView. */
    fun requestWallPaperList(page: Int, pageSize: Int, listType: Int) {
        val target = view as? WallPaperView
        val params = JSONObject().put("page", page).put("pageSize", pageSize).put("wallpaperType", listType)
        request("wallpaper/setHistory", params, target, wallpapers) { list: ArrayList<WallPaperBean> -> target?.onWallPaperLoaded(list) }
    }

    /** The last few wallpapers the user has set, of a type → WallPaperView.onWallPaperList, or onEmpty. */
    fun loadHasSet(page: Int, pageSize: Int, type: Int) {
        val target = view as? WallPaperView
        val params = JSONObject().put("page", page).put("pageSize", pageSize).put("wallpaperType", type)
        request("wallpaper/setHistory", params, target, wallpapers) { list: ArrayList<WallPaperBean> ->
            if (list.isEmpty()) target?.onEmpty(0) else target?.onWallPaperList(list)
        }
    }

    /** One page of the gravity wallpapers the user has set → GravityWallPaperView. */
    fun loadWallPaper(page: Int, pageSize: Int) {
        val target = view as? GravityWallPaperView
        val params = JSONObject().put("page", page).put("pageSize", pageSize).put("wallpaperType", 2)
        request("wallpaper/setHistory", params, target, gravities) { list: ArrayList<GravityBean> -> target?.onLoadSuccess(list) }
    }

    /** The last few gravity wallpapers the user has set → WallPaperView3D.onGravityList, or onEmpty. */
    fun loadHasSet3D(page: Int, pageSize: Int) {
        val target = view as? WallPaperView3D
        val params = JSONObject().put("page", page).put("pageSize", pageSize).put("wallpaperType", 2)
        request("wallpaper/setHistory", params, target, gravities) { list: ArrayList<GravityBean> ->
            if (list.isEmpty()) target?.onEmpty(0) else target?.onGravityList(list)
        }
    }

    /** One page of the user's collected (or other listed) wallpapers of a list type → WallPaperListView.onLoadSuccess. */
    fun loadData(page: Int, keyword: String, pageSize: Int, listType: Int) {
        val target = view as? WallPaperListView
        val params = JSONObject().put("category", keyword).put("page", page).put("pageSize", pageSize)
            .put("wallpaperType", listType)
        request("wallpaper/mine", params, target, wallpapers) { list: ArrayList<WallPaperBean> -> target?.onLoadSuccess(list) }
    }

    /** One page of the subjects the user follows → SubjectListView. */
    fun loadSubjects(page: Int, pageSize: Int) {
        val target = view as? SubjectListView
        val params = JSONObject().put("page", page).put("pageSize", pageSize)
        request("topic/followed", params, target, GsonUtils.getListType(TagGroupBean::class.java)) { list: ArrayList<TagGroupBean> ->
            target?.onDataLoaded(list)
        }
    }

    private val wallpapers: Type get() = GsonUtils.getListType(WallPaperBean::class.java)
    private val gravities: Type get() = GsonUtils.getListType(GravityBean::class.java)

    private fun <T> request(path: String, params: JSONObject, errors: BaseView?, type: Type, onData: (T) -> Unit) {
        reporter.post(path, params, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val data: T? = try {
                    GsonUtils.fromJson<T>(json?.optString(EventReporter2.DATA_KEY), type)
                } catch (e: Exception) {
                    null
                }
                if (data == null) errors?.onLoadError(-2) else onData(data)
            }

            override fun onFailure(json: JSONObject?) {
                errors?.onLoadError(json?.optInt("code", -1) ?: -1)
            }
        })
    }
}
