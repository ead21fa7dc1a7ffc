/*
 * Turns a video-community entry into the matching detail screen, and loads the community's paged
 * video list. jumpDetail picks a branch by the entry's source type. Most branches send a request
 * through postRequest, which wraps EventReporter2 with a loading indicator. They then take the
 * first item of the reply with parseFirst and start the matching activity. Two branches open their
 * screen at once with no request. loadVideoList takes its own reporting path with no loading
 * indicator and gives the caller either the parsed list or null.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.ApiResponseHandler.JsonCallback
import unnamed.EventReporter2
import unnamed.ImageListArgs
import unnamed.LoadingManager
import unnamed.StringCipher
import unnamed.WidgetDetailNavigator

/**
 * 视频社区数据请求与详情跳转
 */
object VideoCommunityPresenter {

    /**
     * The loading indicator is shown before the call and dismissed on both success and error, so
     * it cannot stay up after a reply. The callback runs only on a non-null success payload. On
     * error or a null reply, the caller's callback is never invoked.
     */
    private fun postRequest(data: JSONObject, callback: (JSONObject) -> Unit) {
        LoadingManager.showLoading()
        EventReporter2().reportRequest(data, object : JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                LoadingManager.dismissLoading()
                if (data != null) {
                    callback.invoke(data)
                }
            }

            override fun onError(data: JSONObject?) {
                LoadingManager.dismissLoading()
            }
        })
    }

    /**
     * 请求配置信息
     */
    fun postConfigRequest(configId: String, sourceType: String, callback: (JSONObject) -> Unit) {
        // The request body is built from two cipher-decoded keys: one for the config id and one
        // for the source type.
        val data = JSONObject()
        data.put(StringCipher.decrypt(""), configId)
        data.put(StringCipher.decrypt(""), sourceType)
        postRequest(data, callback)
    }

    /**
     * 按 id 请求配置信息
     */
    fun postIdRequest(id: String, sourceType: String, callback: (JSONObject) -> Unit) {
        // Same body shape as postConfigRequest, but it carries the entry's id instead of its
        // configId. In this presenter only the multi-class branch of jumpDetail calls it.
        val data = JSONObject()
        data.put(StringCipher.decrypt(""), id)
        data.put(StringCipher.decrypt(""), sourceType)
        postRequest(data, callback)
    }

    /**
     * Each branch compares sourceType with a decoded constant, and when takes the first branch
     * that matches. Source types with no branch fall to else and do nothing. Request-backed
     * branches start their screen inside the callback, so nothing opens if the request fails or
     * the reply has no parsable first item.
     */
    fun jumpDetail(context: Context, configBean: VideoConfigBean) {
        when (configBean.sourceType) {
            StringCipher.decrypt("") -> {   // 壁纸详情
                postConfigRequest(configBean.configId, configBean.sourceType) {
                    // parseFirst returns null for empty or malformed data, and let then skips the
                    // jump. This branch differs from the next one only in wallpaperType, 0 here
                    // and 1 there.
                    val wallPaperBean = it.parseFirst<WallPaperBean>()
                    wallPaperBean?.let { bean ->
                        DetailPresenter.showDetail(context, ImageListArgs(listOf(bean), 0), pageTag = PageTag.VIDEO_COMMUNITY,
                            wallpaperType = 0)
                    }
                }
            }
            StringCipher.decrypt("") -> {
                postConfigRequest(configBean.configId, configBean.sourceType) {
                    val wallPaperBean = it.parseFirst<WallPaperBean>()
                    wallPaperBean?.let { bean ->
                        DetailPresenter.showDetail(context, ImageListArgs(listOf(bean), 0), pageTag = PageTag.VIDEO_COMMUNITY,
                            wallpaperType = 1)
                    }
                }
            }
            StringCipher.decrypt("") -> {   // 重力感应
                postConfigRequest(configBean.configId, configBean.sourceType) {
                    val gravityBean = it.parseFirst<GravityBean>()
                    gravityBean?.let { bean ->
                        val listData = GravityBeanList()
                        // The preview takes a list plus a start position. A one-item list at
                        // position 0 shows just this bean.
                        listData.listData = listOf(bean)
                        listData.position = 0
                        GravityPreviewActivity.start(context, listData, sourceType = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            StringCipher.decrypt("") -> {   // 特效
                postConfigRequest(configBean.configId, configBean.sourceType) {
                    val magicBean = it.parseFirst<MagicBean>()
                    magicBean?.let { bean ->
                        MagicPreviewActicity.start(context, bean, sourceType = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            StringCipher.decrypt("") -> {   // 着陆页
                postConfigRequest(configBean.configId, configBean.sourceType) {
                    val landingBean = it.parseFirst<LandingBean>()
                    landingBean?.let { bean ->
                        val listData = LandingBeanList()
                        // Same single-item list and position 0 setup as the gravity branch.
                        listData.listData = listOf(bean)
                        listData.position = 0
                        LandingPreviewActivity.start(context, listData, sourceType = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            StringCipher.decrypt("") -> {   // 宠物
                postConfigRequest(configBean.configId, configBean.sourceType) {
                    val petBean = it.parseFirst<PetBean>()
                    petBean?.let { bean ->
                        PetDetailAct.start(context, bean, PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            StringCipher.decrypt("") -> {   // 透明壁纸
                // No request here: the screen opens at once and configId is not used.
                TransparentActivity.start(context, PageTag.VIDEO_COMMUNITY)
            }
            StringCipher.decrypt("") -> {   // 主题详情
                // configId is passed through as is, with no request made by this presenter.
                ThemeDetailAct.start(context, configBean.configId, sourceType = PageTag.VIDEO_COMMUNITY)
            }
            StringCipher.decrypt("") -> {   // 小部件
                postConfigRequest(configBean.configId, configBean.sourceType) {
                    val widgetInfoBean = it.parseFirst<WidgetInfoBean>()
                    widgetInfoBean?.apply {
                        val code = widgetCode
                        val category = widgetCategory
                        // Both the widget code and the category must be non-empty before opening.
                        // The !! assertions rely on this check, since TextUtils.isEmpty returns
                        // true for null as well as for an empty string.
                        if (TextUtils.isEmpty(code).not() && TextUtils.isEmpty(category).not()) {
                            WidgetDetailNavigator.openDetail(context, code!!, category!!)
                        }
                    }
                }
            }
            StringCipher.decrypt("") -> {   // 充电动画
                postConfigRequest(configBean.configId, configBean.sourceType) {
                    // Parsed as WallPaperBean like the first wallpaper branch. The SET_CHARGE_ANIM
                    // target scene is what sets this jump apart.
                    val chargeBean = it.parseFirst<WallPaperBean>()
                    chargeBean?.let { bean ->
                        DetailPresenter.showDetail(context, ImageListArgs(listOf(bean), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY, wallpaperType = 0,
                            targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM)
                    }
                }
            }
            StringCipher.decrypt("") -> {   // 装扮详情
                postConfigRequest(configBean.configId, configBean.sourceType) {
                    val decorateBean = it.parseFirst<WallPaperBean>()
                    decorateBean?.let { bean ->
                        DecorateDetailActivity.start(context, bean, tag = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            StringCipher.decrypt("") -> {   // 文字锁屏
                postConfigRequest(configBean.configId, configBean.sourceType) {
                    // Differs from the first wallpaper branch by the SET_TEXT_LOCK target scene
                    // and by setting ext = 1 on the page tag before passing it.
                    val textLockBean = it.parseFirst<WallPaperBean>()
                    textLockBean?.let { bean ->
                        DetailPresenter.showDetail(context, ImageListArgs(listOf(bean), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY.apply { ext = 1 }, wallpaperType = 0,
                            targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK)
                    }
                }
            }
            StringCipher.decrypt("") -> {   // 多分类页
                // Keyed by id rather than configId. The whole list under a decoded key is read,
                // not just the first item, and handed to the multi-class screen as it is.
                postIdRequest(configBean.id, configBean.sourceType) {
                    val list = it.getList<WallPaperBean>(StringCipher.decrypt(""))
                    MulticlassWallpaperAct.start(context, list, PageTag.VIDEO_COMMUNITY)
                }
            }
            else -> {}
        }
    }

    /**
     * 获取 JSONObject 中的第一条数据
     */
    inline fun <reified T : Any> JSONObject.parseFirst(): T? {
        // The string under a decoded key is parsed with Gson as a list of T, and element 0 is
        // returned. Any exception yields null, including an empty list at list[0] or unparsable
        // JSON, so callers only need a null check.
        return try {
            val list: ArrayList<T> = GsonUtils.fromJson(optString(StringCipher.decrypt("")), GsonUtils.getListType(T::class.java))
            list[0]
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取 JSONObject 中的数据
     */
    private inline fun <reified T : Any> JSONObject.getList(key: String): ArrayList<T> =
        GsonUtils.fromJson(optString(key), GsonUtils.getListType(T::class.java))

    /**
     * Page and pageSize are sent under decoded keys through reportMetricEvent, not postRequest, so
     * no loading indicator is shown. The callback gets the parsed list on success, and null on
     * error or a null result.
     */
    fun loadVideoList(page: Int, pageSize: Int, callback: (ArrayList<VideoCommunityBean>?) -> Unit) {
        val data = JSONObject()
        data.put(StringCipher.decrypt(""), page)
        data.put(StringCipher.decrypt(""), pageSize)
        EventReporter2().reportMetricEvent(data, object : JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                // The elvis branch handles a null result. The callback therefore runs on this path
                // whether or not a result arrived.
                result?.getList<VideoCommunityBean>(StringCipher.decrypt(""))?.let {
                    callback.invoke(it)
                } ?: callback.invoke(null)
            }

            override fun onError(result: JSONObject?) {
                // An error also maps to null, the same signal as a missing result, so callers
                // handle both the same way.
                callback.invoke(null)
            }
        })
    }
}
