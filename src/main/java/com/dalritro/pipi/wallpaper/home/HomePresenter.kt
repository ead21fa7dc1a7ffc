package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import org.json.JSONArray
import org.json.JSONObject
import unnamed.CategoryCallback
import unnamed.ApiResponseHandler
import unnamed.BaseView
import unnamed.DayRecommendView
import unnamed.EventReporter2
import unnamed.FollowStateListener
import unnamed.GravityCallback
import unnamed.LandingView
import unnamed.LandingView2
import unnamed.MagicCallback
import unnamed.MakeActionListener
import unnamed.MagicView
import unnamed.HomeFragmentView
import unnamed.HomeTabView
import unnamed.PageCallback
import unnamed.PopularRecommendView
import unnamed.SuggestView
import unnamed.TagGroupCallback
import unnamed.TopicClickListener
import unnamed.UserInfoView
import unnamed.WallPapersLoadedCallback
import unnamed.WallPaperListView
import unnamed.WallpaperListCallback
import java.lang.reflect.Type

/**
 * The home area's requests to the app's server: categories, wallpaper feeds, subjects, day recommendations,
 * feedback and the user's profile. Each answer goes to the view the presenter was made with, or to the callback
 * a screen attached, on the main thread; a failed request goes to the view's onLoadError.
 */
class HomePresenter(var view: Any? = null) {

    companion object {
        // the request's keys, as the server reads them
        const val TYPE = "type"
        const val CATEGORY_ID = "categoryId"
        const val CATEGORY_NAME = "categoryName"
        const val TAB_TYPE = "tabType"
        const val WALLPAPER_TYPE = "wallpaperType"
        const val PAGE = "page"
        const val PAGE_SIZE = "pageSize"
        const val TAG_ID = "tagId"
        const val STATUS = "status"
        const val KEYWORD_ID = "keywordId"
        const val AUTHOR_NAME = "authorName"
        const val CONTENT = "content"
        const val CATEGORY = "category"
        const val CATEGORY_CODE = "categoryCode"
        const val KEYWORD = "keyword"
        const val ACTION = "action"

        // wallpaper types
        const val TYPE_PICTURE = 1
        const val TYPE_VIDEO = 0
        const val TYPE_GRAVITY = 2
        const val TYPE_MAGIC = 3
        const val TYPE_LANDING = 4
        const val TYPE_TOUCH = 6
        const val TYPE_AVATAR = 7

        /** Error code of an answer that can't be read. */
        const val CODE_BAD_ANSWER = -2
    }

    private var pageCallback: PageCallback? = null
    private var wallpaperCallback: WallpaperListCallback? = null
    private var topicCallback: TopicClickListener? = null
    private var tagGroupCallback: TagGroupCallback? = null
    private var dayRecommendView: DayRecommendView? = null
    private var popularView: PopularRecommendView? = null
    private var userInfoView: UserInfoView? = null
    private var wallPaperListView: WallPaperListView? = null
    private var gravityCallback: GravityCallback? = null
    private var magicCallback: BaseView? = null
    private var landingView: LandingView2? = null
    private var landingBeanView: LandingView? = null
    private var magicBeanCallback: MakeActionListener? = null
    private var collectionCallback: WallPapersLoadedCallback? = null

    private val reporter = EventReporter2()

    // ---- callbacks a screen attaches -----------------------------------------------------------------------

    fun attachPageCallback(callback: PageCallback) {
        pageCallback = callback
    }

    fun addViewCallback(callback: WallpaperListCallback) {
        wallpaperCallback = callback
    }

    fun setWallPaperCallback(callback: WallpaperListCallback) {
        wallpaperCallback = callback
    }

    fun attachTopicCallback(callback: TopicClickListener) {
        topicCallback = callback
    }

    fun attachTagGroupCallback(callback: TagGroupCallback) {
        tagGroupCallback = callback
    }

    fun attachDayRecommendCallback(callback: DayRecommendView) {
        dayRecommendView = callback
    }

    fun bindRecommendCallback(callback: DayRecommendView) {
        dayRecommendView = callback
    }

    fun bindPopularCallback(callback: PopularRecommendView) {
        popularView = callback
    }

    fun setUserInfoCallback(callback: UserInfoView) {
        userInfoView = callback
    }

    fun attachWallPaperListCallback(callback: WallPaperListView) {
        wallPaperListView = callback
    }

    fun attachGravityCallback(callback: GravityCallback) {
        gravityCallback = callback
    }

    /** A MagicView or a MagicCallback. */
    fun attachMagicCallback(callback: BaseView) {
        magicCallback = callback
    }

    fun attachView(view: LandingView2) {
        landingView = view
    }

    fun setMagicBeanCallback(callback: MakeActionListener) {
        magicBeanCallback = callback
    }

    fun attach(view: LandingView) {
        landingBeanView = view
    }

    /** Makes a screen of category tabs the presenter's view (HomePresenter().withCategoryCallback(this)). */
    fun withCategoryCallback(callback: CategoryCallback): HomePresenter = apply { view = callback }

    fun attachCollectionCallback(callback: WallPapersLoadedCallback) {
        collectionCallback = callback
    }

    // ---- requests ------------------------------------------------------------------------------------------

    /** The category tabs of one group (0 videos, 1 pictures, 10 interactive …) → HomeFragmentView. */
    fun loadCategoryGroups(type: Int) {
        val target = view as? HomeFragmentView
        request("category/list", params(TYPE to type), target, listType(CategoryBean::class.java)) { list: ArrayList<CategoryBean> ->
            target?.onCategoriesLoaded(list)
        }
    }

    /** The category tabs of one group → CategoryCallback (the same answer as loadCategoryGroups). */
    fun loadCategories(type: Int) {
        loadCategoryGroups(type)
    }

    /** One page of a category's feed → HomeTabView. */
    fun requestWallpaperList(categoryId: Int, page: Int, pageSize: Int, tabType: Int, categoryName: String?) {
        val target = view as? HomeTabView
        val params = params(CATEGORY_ID to categoryId, PAGE to page, PAGE_SIZE to pageSize, TAB_TYPE to tabType,
            CATEGORY_NAME to (categoryName ?: ""))
        request("wallpaper/list", params, target, listType(WallPaperBean::class.java)) { list: ArrayList<WallPaperBean> ->
            target?.showWallpapers(list)
        }
    }

    /** One page of a category's feed, as the nature skin's home asks for it → HomeTabView. */
    fun loadHomeItems(categoryId: Int, page: Int, pageSize: Int, tabType: Int, categoryName: String?) {
        requestWallpaperList(categoryId, page, pageSize, tabType, categoryName)
    }

    /** One page of a category's wallpapers → the attached WallPapersLoadedCallback. */
    fun loadCollections(categoryId: Int, page: Int, pageSize: Int, firstPageFlag: Boolean, categoryName: String?) {
        val target = collectionCallback ?: view as? WallPapersLoadedCallback
        val params = params(CATEGORY_ID to categoryId, PAGE to page, PAGE_SIZE to pageSize, CATEGORY_NAME to (categoryName ?: ""))
        request("wallpaper/list", params, target, listType(WallPaperBean::class.java)) { list: ArrayList<WallPaperBean> ->
            target?.onWallPapersLoaded(list)
        }
    }

    /**
     * One page of pictures (type 1) or videos (type 0) → the WallPapersLoadedCallback or WallpaperListCallback the
     * screen is.
     */
    fun loadPage(page: Int, pageSize: Int = 10, type: Int = 1) {
        // a landing list (My creations' landing tab) pages through the user's made landing wallpapers
        landingView?.let { target ->
            request("wallpaper/made", params(PAGE to page, PAGE_SIZE to pageSize, WALLPAPER_TYPE to TYPE_LANDING), target,
                listType(LandingBean::class.java)) { list: ArrayList<LandingBean> -> target.onListLoaded(list) }
            return
        }
        val params = params(PAGE to page, PAGE_SIZE to pageSize, WALLPAPER_TYPE to if (type == 1) TYPE_PICTURE else TYPE_VIDEO)
        val target = view as? WallPapersLoadedCallback
        if (target != null) {
            request("wallpaper/list", params, target, listType(WallPaperBean::class.java)) { list: ArrayList<WallPaperBean> ->
                target.onWallPapersLoaded(list)
            }
        } else {
            loadWallpapers(params)
        }
    }

    /** One page of gravity wallpapers → GravityCallback. */
    fun loadGravityWallpapers(page: Int) {
        val target = gravityCallback ?: view as? GravityCallback
        request("wallpaper/list", params(PAGE to page, PAGE_SIZE to 20, WALLPAPER_TYPE to TYPE_GRAVITY), target,
            listType(GravityBean::class.java)) { list: ArrayList<GravityBean> -> target?.onGravityLoaded(list) }
    }

    /** One page of the magic wallpapers of a category (by its code) → the attached MagicView or MagicCallback. */
    fun loadMagicList(page: Int, categoryCode: String) {
        loadMagic(params(PAGE to page, PAGE_SIZE to 20, WALLPAPER_TYPE to TYPE_MAGIC, CATEGORY_CODE to categoryCode))
    }

    /** One page of the magic wallpapers matching a keyword → the attached MagicView or MagicCallback. */
    fun loadMagicListByKeyword(page: Int, keyword: String) {
        loadMagic(params(PAGE to page, PAGE_SIZE to 20, WALLPAPER_TYPE to TYPE_MAGIC, KEYWORD to keyword))
    }

    private fun loadMagic(params: JSONObject) {
        val target = magicCallback ?: view as? BaseView
        request("wallpaper/list", params, target, listType(MagicBean::class.java)) { list: ArrayList<MagicBean> ->
            when (target) {
                is MagicView -> target.showMagicList(list)
                is MagicCallback -> target.showMagicList(list)
            }
        }
    }

    /** One page of the landing wallpapers of a category (by its code) → LandingView2. */
    fun loadLandingBeans(categoryCode: String, page: Int) {
        val target = landingView ?: view as? LandingView2
        val params = params(PAGE to page, PAGE_SIZE to 20, WALLPAPER_TYPE to TYPE_LANDING, CATEGORY_CODE to categoryCode)
        request("wallpaper/list", params, target, listType(LandingBean::class.java)) { list: ArrayList<LandingBean> ->
            target?.onListLoaded(list)
        }
    }

    /** The magic template a user's own magic wallpaper is made on (the first magic wallpaper) → MakeActionListener. */
    fun loadMagicBean() {
        val target = magicBeanCallback ?: view as? MakeActionListener
        request("wallpaper/list", params(PAGE to 1, PAGE_SIZE to 1, WALLPAPER_TYPE to TYPE_MAGIC), target,
            listType(MagicBean::class.java)) { list: ArrayList<MagicBean> ->
            val bean = list.firstOrNull()
            if (bean == null) target?.onLoadError(CODE_BAD_ANSWER) else target?.onMagicBeanLoaded(bean)
        }
    }

    /** The landing template a user's own landing wallpaper is made on (the first landing wallpaper) → LandingView. */
    fun loadLandingBean() {
        val target = landingBeanView ?: view as? LandingView ?: landingView as? LandingView
        request("wallpaper/list", params(PAGE to 1, PAGE_SIZE to 1, WALLPAPER_TYPE to TYPE_LANDING), target,
            listType(LandingBean::class.java)) { list: ArrayList<LandingBean> ->
            val bean = list.firstOrNull()
            if (bean == null) target?.onLoadError(CODE_BAD_ANSWER) else target?.showLandingBean(bean)
        }
    }

    /** One page of picture wallpapers (type 1) or videos (0) → PageCallback. */
    fun loadPageWallPapers(page: Int, pageSize: Int, type: Int) {
        val target = pageCallback ?: view as? PageCallback
        request("wallpaper/list", params(PAGE to page, PAGE_SIZE to pageSize, WALLPAPER_TYPE to type), target,
            listType(WallPaperBean::class.java)) { list: ArrayList<WallPaperBean> -> target?.onPageLoaded(list) }
    }

    /** One page of wallpapers of a type → the attached WallpaperListCallback. */
    fun getWallPaperList(page: Int, pageSize: Int, type: Int) {
        loadWallpapers(params(PAGE to page, PAGE_SIZE to pageSize, WALLPAPER_TYPE to type))
    }

    /** One page of an author's wallpapers of a type (1 pictures, any other videos) → WallpaperListCallback. */
    fun loadWallPaperList(page: Int, authorName: String, type: Int) {
        loadWallpapers(params(PAGE to page, PAGE_SIZE to 20, AUTHOR_NAME to authorName, WALLPAPER_TYPE to if (type == 1) TYPE_PICTURE else TYPE_VIDEO))
    }

    /** One page of the pictures the user made → WallpaperListCallback. */
    fun loadWallPaperSeries(page: Int) {
        val target = wallpaperCallback ?: view as? WallpaperListCallback
        request("wallpaper/made", params(PAGE to page, PAGE_SIZE to 20, WALLPAPER_TYPE to TYPE_PICTURE), target,
            listType(WallPaperBean::class.java)) { list: ArrayList<WallPaperBean> -> target?.showWallpapers(list) }
    }

    /** One page of the videos the user made → WallpaperListCallback. */
    fun loadVideoWallPaperSeries(page: Int) {
        val target = wallpaperCallback ?: view as? WallpaperListCallback
        request("wallpaper/made", params(PAGE to page, PAGE_SIZE to 20, WALLPAPER_TYPE to TYPE_VIDEO), target,
            listType(WallPaperBean::class.java)) { list: ArrayList<WallPaperBean> -> target?.showWallpapers(list) }
    }

    /** The wallpapers of one keyword → WallpaperListCallback. */
    fun loadTouchWallpapers(keywordId: Int) {
        loadWallpapers(params(KEYWORD_ID to keywordId, PAGE to 1, PAGE_SIZE to 50))
    }

    private fun loadWallpapers(params: JSONObject) {
        val target = wallpaperCallback ?: view as? WallpaperListCallback
        request("wallpaper/list", params, target, listType(WallPaperBean::class.java)) { list: ArrayList<WallPaperBean> ->
            target?.showWallpapers(list)
        }
    }

    /**
     * One page of the hot subjects → TagGroupCallback; for a screen that attached a WallPaperListView instead,
     * one page of wallpapers.
     */
    fun loadWallPaperPage(page: Int, pageSize: Int) {
        val params = params(PAGE to page, PAGE_SIZE to pageSize)
        val listView = wallPaperListView
        if (tagGroupCallback == null && listView != null) {
            request("wallpaper/list", params, listView, listType(WallPaperBean::class.java)) { list: ArrayList<WallPaperBean> ->
                listView.onWallPapersLoaded(list)
            }
            return
        }
        val target = tagGroupCallback ?: view as? TagGroupCallback
        request("topic/groups", params, target, listType(TagGroupBean::class.java)) { list: ArrayList<TagGroupBean> ->
            if (list.isEmpty()) target?.onEmptyTags(list) else target?.onTagsLoaded(list)
        }
    }

    /** A subject with one page of its wallpapers → TopicClickListener.onTopicClick. */
    fun loadTopicDetail(tagId: Int, page: Int, pageSize: Int, type: Int) {
        val target = topicCallback ?: view as? TopicClickListener
        request("topic/detail", params(TAG_ID to tagId, PAGE to page, PAGE_SIZE to pageSize, TYPE to type), target,
            TopicWallPaperBean::class.java) { bean: TopicWallPaperBean -> target?.onTopicClick(bean) }
    }

    /** Follows (1) or unfollows (2) a subject → FollowStateListener.onFollowChanged. */
    fun followTag(tagId: Int, type: Int) {
        val target = (topicCallback ?: view) as? FollowStateListener
        reporter.post("topic/follow", params(TAG_ID to tagId, STATUS to type), object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                target?.onFollowChanged()
            }

            override fun onFailure(json: JSONObject?) {
                target?.onLoadError(errorCode(json))
            }
        })
    }

    /** One page (a day a page) of the day recommendations → DayRecommendView. */
    fun loadFeaturedWallPapers(page: Int) {
        val target = dayRecommendView ?: view as? DayRecommendView
        request("day/recommend", params(PAGE to page), target, DayRecommendListBean::class.java) { bean: DayRecommendListBean ->
            target?.onDayRecommendLoaded(bean)
        }
    }

    /** Today's recommended wallpapers → DayRecommendView.showWallPapers. */
    fun loadWallPaperRecommend() {
        val target = dayRecommendView ?: view as? DayRecommendView
        request("day/recommend", params(PAGE to 1), target, DayRecommendListBean::class.java) { bean: DayRecommendListBean ->
            target?.showWallPapers(bean.list?.firstOrNull()?.wallpaperList ?: arrayListOf())
        }
    }

    /** The popular recommendation → PopularRecommendView; showEmpty when it has no wallpaper. */
    fun loadPopularRecommend() {
        val target = popularView ?: view as? PopularRecommendView
        request("popular/recommend", params(), target, PopularRecommendBean::class.java) { bean: PopularRecommendBean ->
            if (bean.wallpaperList.isNullOrEmpty()) {
                target?.showEmpty(1)
            } else {
                target?.onPopularReady()
                target?.onPopularRecommend(bean)
            }
        }
    }

    /** Sends the user's feedback → SuggestView.refreshSuggest. */
    fun submitSuggestion(content: String) {
        val target = view as? SuggestView
        reporter.post("user/suggestion", params(CONTENT to content), object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                target?.refreshSuggest()
            }

            override fun onFailure(json: JSONObject?) {
                target?.onLoadError(errorCode(json))
            }
        })
    }

    /** The user's profile (gender, age and their choices) → UserInfoView. */
    fun loadUserInfo() {
        val target = userInfoView ?: view as? UserInfoView
        request("user/profile", params(), target, UserInfoBean::class.java) { bean: UserInfoBean -> target?.showUserInfo(bean) }
    }

    /**
     * One page of a mixed list (interactive items of several kinds) of a category code and action → onSuccess with
     * the items as their own beans; onError when the request fails.
     */
    fun requestSearchResults(page: Int, pageSize: Int, category: String, action: String, onError: () -> Unit,
                             onSuccess: (ArrayList<BaseBean>) -> Unit) {
        val params = params(PAGE to page, PAGE_SIZE to pageSize, CATEGORY to category, ACTION to action)
        reporter.post("wallpaper/mixed", params, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = try {
                    parseBeanList(json)
                } catch (e: Exception) {
                    null
                }
                if (list == null) onError() else onSuccess(list)
            }

            override fun onFailure(json: JSONObject?) {
                onError()
            }
        })
    }

    /** The same mixed list, as the touch wallpaper list asks for it. */
    fun requestWallpaperList(page: Int, pageSize: Int, category: String, action: String, onError: () -> Unit,
                             onSuccess: (ArrayList<BaseBean>) -> Unit) {
        requestSearchResults(page, pageSize, category, action, onError, onSuccess)
    }

    /** The answer's list, each item read as the bean of its wallpaper type. */
    fun parseBeanList(json: JSONObject?): ArrayList<BaseBean> {
        val out = ArrayList<BaseBean>()
        val array = JSONArray(json?.optString(EventReporter2.DATA_KEY) ?: "[]")
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val type = when (item.optInt(WALLPAPER_TYPE)) {
                TYPE_TOUCH -> TouchWallpaperBean::class.java
                TYPE_GRAVITY -> GravityBean::class.java
                TYPE_MAGIC -> MagicBean::class.java
                TYPE_LANDING -> LandingBean::class.java
                TYPE_AVATAR -> com.dalritro.pipi.wallpaper.avatar.AvatarBean::class.java
                else -> WallPaperBean::class.java
            }
            out.add(GsonUtils.fromJson(item.toString(), type))
        }
        return out
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    private fun params(vararg pairs: Pair<String, Any>): JSONObject {
        val json = JSONObject()
        for ((key, value) in pairs) json.put(key, value)
        return json
    }

    private fun listType(type: Class<*>): Type = GsonUtils.getListType(type)

    private fun errorCode(json: JSONObject?): Int = json?.optInt("code", -1) ?: -1

    /** Posts a request and hands its data, read as type, to onData; a failure or an unreadable answer to the view. */
    private fun <T> request(path: String, params: JSONObject, errors: BaseView?, type: Type, onData: (T) -> Unit) {
        reporter.post(path, params, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val data: T? = try {
                    GsonUtils.fromJson<T>(json?.optString(EventReporter2.DATA_KEY), type)
                } catch (e: Exception) {
                    null
                }
                if (data == null) errors?.onLoadError(CODE_BAD_ANSWER) else onData(data)
            }

            override fun onFailure(json: JSONObject?) {
                errors?.onLoadError(errorCode(json))
            }
        })
    }
}
