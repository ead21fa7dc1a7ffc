package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.elment.DownloadSuccessHintDialog
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdLoadCallback
import unnamed.ApiResponseHandler
import unnamed.Callback3
import unnamed.DialogHelper
import unnamed.EventReporter2
import unnamed.ExecBean
import unnamed.FullScreenAdLifecycle
import unnamed.ProgressListener
import unnamed.SetSuccessEvent
import unnamed.UserSessionManager
import unnamed.WallPaperEvent

/**
 * The wallpaper hub: where wallpaper files live, setting static and video wallpapers, the set-success flow,
 * the VIP and ad gates in front of a set or a save, like and collect, and the video wallpaper's sound.
 */
object WallPaperModuleHelper {

    private const val KEY_MUTED = "wallpaper_muted"
    private const val KEY_VOICE_OFF = "wallpaper_vip_guide"
    private const val KEY_SET_GUIDE = "wallpaper_set_guide"
    private const val KEY_SET_COUNT = "wallpaper_set_count"
    private const val KEY_CURRENT = "wallpaper_current_video"
    private const val KEY_COUNT_PREFIX = "wallpaper_count_"

    /** Request code of the live-wallpaper chooser opened for a video wallpaper. */
    const val REQUEST_VIDEO_WALLPAPER = 1

    // The session id of the detail page opened last (DetailView)
    var lastPath = ""

    // The support-author prompt on screen, so that a VIP purchase can close it
    var popupViewRef: WeakReference<out BasePopupView>? = null

    /** The video wallpaper plays without sound. */
    var isVideoMuted: Boolean
        get() = SPUtils.getInstance().getBoolean(KEY_MUTED, false)
        set(value) = SPUtils.getInstance().put(KEY_MUTED, value)

    /** The multi-wallpaper rotation plays without sound. */
    fun isVoiceOff() = SPUtils.getInstance().getBoolean(KEY_VOICE_OFF, false)

    fun setVoiceOff(off: Boolean) = SPUtils.getInstance().put(KEY_VOICE_OFF, off)

    /** Set and save go without the support-author ad. */
    fun isSetGuideShown() = SPUtils.getInstance().getBoolean(KEY_SET_GUIDE, false)

    fun setSetGuideShown(shown: Boolean) = SPUtils.getInstance().put(KEY_SET_GUIDE, shown)

    /** The sets granted or done in this app (the multi-wallpaper guide shows once it is above 0). */
    var setCount: Int
        get() = SPUtils.getInstance().getInt(KEY_SET_COUNT, 0)
        set(value) = SPUtils.getInstance().put(KEY_SET_COUNT, value)

    fun addSetCount(count: Int = 1) {
        setCount += count
    }

    fun increaseSetCount() = addSetCount(1)

    fun decrementSetCount() {
        if (setCount > 0) setCount -= 1
    }

    // ─── Where the files live ──────────────────────────────────────────────

    fun getCacheRootPath(context: Context): String {
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        return root.absolutePath + File.separator
    }

    private fun dir(name: String): String {
        val dir = File(getCacheRootPath(Utils.getApp()), name)
        dir.mkdirs()
        return dir.absolutePath + File.separator
    }

    /** Landing element packs. */
    fun getLandingCacheDir() = dir("landing")

    /** Magic element materials. */
    fun getElementCacheDir() = dir("element")

    /** Magic wallpapers. */
    fun getMagicCacheDir() = dir("magic")

    /** 4D gravity packages. */
    fun getGravityCacheDir() = dir("gravity")

    fun getVideoCacheBase(context: Context): String {
        val dir = File(getCacheRootPath(context), "video")
        dir.mkdirs()
        return dir.absolutePath + File.separator
    }

    /** The downloaded file of a wallpaper: the video of a video wallpaper, the image of a static one. */
    fun getWallpaperFilePath(context: Context, bean: WallPaperBean): String {
        bean.localPathBean?.path?.takeIf { bean.userMakeWallpaper && it.isNotEmpty() }?.let { return it }
        return if (bean.wallpaperType == 1) {
            val dir = File(getCacheRootPath(context), "image")
            dir.mkdirs()
            File(dir, "${bean.id}.jpg").absolutePath
        } else {
            getVideoCacheBase(context) + "${bean.id}.mp4"
        }
    }

    /** The cached video of a video-community post. */
    fun getVideoCachePath(context: Context, bean: VideoCommunityBean): String {
        val dir = File(getCacheRootPath(context), "community")
        dir.mkdirs()
        return File(dir, "${bean.id}.mp4").absolutePath
    }

    // ─── Setting wallpapers ─────────────────────────────────────────────────

    /** Sets an image file as the home screen, lock screen or both wallpaper. Runs on any thread. */
    fun setStaticWallpaper(
        context: Context,
        path: String?,
        type: SetupStaticWallpaperDialog.StaticWallpaperType
    ): Boolean {
        if (path.isNullOrEmpty() || !File(path).exists()) return false
        return try {
            val bitmap = BitmapFactory.decodeFile(path) ?: return false
            val manager = WallpaperManager.getInstance(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val which = when (type) {
                    SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> WallpaperManager.FLAG_SYSTEM
                    SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> WallpaperManager.FLAG_LOCK
                    SetupStaticWallpaperDialog.StaticWallpaperType.ALL ->
                        WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                }
                manager.setBitmap(bitmap, null, true, which)
            } else {
                manager.setBitmap(bitmap)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** Sets a file (a widget's or a made picture) as the home screen wallpaper. */
    fun setWallpaper(context: Context, path: String?): Boolean =
        setStaticWallpaper(context, path, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)

    /** Sets a picture the user made as the static wallpaper, through the app's image wallpaper service. */
    fun setMakeWallpaper(activity: Activity, path: String?) {
        if (path.isNullOrEmpty()) return
        val bean = WallPaperBean().apply {
            wallpaperType = 1
            userMakeWallpaper = true
            localPathBean = LocalPathBean(path)
        }
        ImgWallpaperService.applyWallpaper(activity, bean)
    }

    /** Asks where a static wallpaper goes (home, lock or both), then downloads and sets it. */
    fun showSetupStaticDialog(activity: Activity, bean: WallPaperBean) {
        DialogHelper.Builder(activity)
            .asCustom(SetupStaticWallpaperDialog(activity, bean))
            .show()
    }

    /** The video wallpaper the service plays in single mode. */
    fun getCurrentWallpaper(): WallPaperBean? {
        val json = SPUtils.getInstance().getString(KEY_CURRENT)
        if (json.isNullOrEmpty()) return null
        return try {
            GsonUtils.fromJson(json, WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun isVideoWallpaperActive(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == VideoWallpaperService::class.java.name
    }

    /**
     * Sets a downloaded video as the live wallpaper: stores it for the service and, when the service is not the
     * live wallpaper yet, opens the system's live-wallpaper chooser for it.
     */
    fun setVideoWallpaper(bean: WallPaperBean, activity: Activity, requestCode: Int, muted: Boolean) {
        val path = getWallpaperFilePath(activity, bean)
        bean.localPathBean = LocalPathBean(path)
        SPUtils.getInstance().put(KEY_CURRENT, GsonUtils.toJson(bean))
        if (muted) isVideoMuted = true
        VideoWallpaperService.setSingleMode()
        if (isVideoWallpaperActive(activity)) {
            VideoWallpaperService.sendCommand(activity)
            EventBus.getDefault().post(SetSuccessEvent(true))
            return
        }
        openLiveWallpaperChooser(activity, requestCode)
    }

    /** Sets a video the user made (a file in the app's folder) as the live wallpaper. */
    fun applyUserMadeWallpaper(activity: Activity, path: String, requestCode: Int) {
        val bean = WallPaperBean().apply {
            wallpaperType = 0
            userMakeWallpaper = true
            localPathBean = LocalPathBean(path)
        }
        SPUtils.getInstance().put(KEY_CURRENT, GsonUtils.toJson(bean))
        VideoWallpaperService.setSingleMode()
        if (isVideoWallpaperActive(activity)) {
            VideoWallpaperService.sendCommand(activity)
            return
        }
        openLiveWallpaperChooser(activity, requestCode)
    }

    private fun openLiveWallpaperChooser(activity: Activity, requestCode: Int) {
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(activity, VideoWallpaperService::class.java)
        )
        try {
            FullScreenAdLifecycle.enableSkipNextAd()
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Downloads a wallpaper's file ahead of a set (setType as in the detail page: 0 video, 1 charge, 2 decorate). */
    fun downloadWallpaper(activity: Activity, bean: WallPaperBean, setType: Int, listener: ProgressListener<WallPaperBean>?) =
        DownloadHelper.download(activity, bean, listener)

    /** Tells the video wallpaper to reload (and so to take the sound setting). */
    fun startVideoService(context: Context) = VideoWallpaperService.start(context)

    fun startVideoServiceSilently(context: Context) = VideoWallpaperService.stop(context)

    /** After a wallpaper was saved to the gallery: counts it and shows the saved hint. */
    fun applyRemoteWallpaper(activity: Activity, wallpaperType: Int, bean: WallPaperBean) {
        DialogHelper.Builder(activity)
            .asCustom(DownloadSuccessHintDialog(activity, wallpaperType, bean))
            .show()
    }

    // ─── The set-success flow ───────────────────────────────────────────────

    /** Records a set wallpaper and shows the set-success dialog of its scene. */
    fun handleSetSuccessFlow(
        activity: Activity,
        scene: SetSuccessScene,
        bean: ExecBean? = null,
        pageTag: PageTag? = null,
        onClose: (() -> Unit)? = null
    ) {
        countSet(scene)
        (bean as? WallPaperBean)?.let { recordSet(it.id) }
        when {
            scene == SetSuccessScene.DECORATE_WALLPAPER -> {
                DialogHelper.Builder(activity)
                    .asCustom(SettingSuccessful4DecorateDialog(activity, scene, bean) { onClose?.invoke() })
                    .show()
            }

            (scene == SetSuccessScene.STATIC_WALLPAPER || scene == SetSuccessScene.DYNAMIC_WALLPAPER)
                    && activity is FragmentActivity && bean is BaseBean -> {
                DialogHelper.Builder(activity)
                    .asCustom(SetSuccessRecommendDialog(activity, scene, bean))
                    .show()
            }

            else -> {
                DialogHelper.Builder(activity)
                    .asCustom(SettingSuccessfulDialog(activity, scene, object : SettingSuccessfulDialog.CloseCallback {
                        override fun close() {
                            onClose?.invoke()
                        }
                    }, bean))
                    .show()
            }
        }
    }

    private fun countSet(scene: SetSuccessScene) {
        val type = when (scene) {
            SetSuccessScene.CHARGE_ANIM -> WallpaperEnumType.ChargeWallpaper
            SetSuccessScene.DECORATE_WALLPAPER -> WallpaperEnumType.DecorateWallpaper
            SetSuccessScene.DESKTOP_THEME -> WallpaperEnumType.ThemeWallpaper
            SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.MULTICLASS_WALLPAPER -> WallpaperEnumType.VideoWallpaper
            else -> null
        }
        val prefs = SPUtils.getInstance()
        type?.let { prefs.put(KEY_COUNT_PREFIX + it.name, prefs.getInt(KEY_COUNT_PREFIX + it.name, 0) + 1) }
        val all = KEY_COUNT_PREFIX + WallpaperEnumType.AllWallpaper.name
        prefs.put(all, prefs.getInt(all, 0) + 1)
    }

    /** How many wallpapers of a kind were set in this app. */
    fun getWallpaperCount(type: WallpaperEnumType): Int =
        SPUtils.getInstance().getInt(KEY_COUNT_PREFIX + type.name, 0)

    private fun recordSet(id: Int) {
        EventReporter2().post("wallpaper/set", JSONObject().put("id", id), null)
    }

    // ─── VIP and ad gates ───────────────────────────────────────────────────

    /**
     * A VIP sets and saves at once (onSuccess); everyone else is offered VIP in OpenVipDialog while its pop-ups of the
     * day last (paid: onSuccess), and otherwise goes through the support-author ad (onFailure).
     */
    fun checkVipAndAd(activity: Activity, eventHelper: EventHelper, callback: Callback3<in Int>) {
        if (UserSessionManager.hasBasicVip() || UserSessionManager.hasVipType2() || UserSessionManager.hasPremiumVip()) {
            callback.onSuccess(1)
        } else if (OpenVipDialog.shouldShowVipDialog()) {
            DialogHelper.Builder(activity).asCustom(OpenVipDialog(activity, object : Callback3<Int> {
                override fun onSuccess(t: Int) = callback.onSuccess(t)
                override fun onFailed(t: Int) = callback.onFailure(t)
            }, eventHelper)).show()
        } else {
            callback.onFailure(0)
        }
    }

    /** The support-author prompt: watch a rewarded ad (callback) or open VIP. */
    fun showSupportAuthorDialog(activity: Activity, eventHelper: EventHelper, callback: AdLoadCallback) {
        DialogHelper.Builder(activity)
            .asCustom(SupportAuthorDialog(activity, callback, eventHelper))
            .show()
    }

    /** The unlock prompt of a paid wallpaper: VIP passes, the others are offered the support-author ad. */
    fun showUnlockDialog(activity: Activity, eventHelper: EventHelper, callback: Callback3<Int>) =
        checkVipAndAd(activity, eventHelper, callback)

    fun showShareDialog(activity: Activity, bean: WallPaperBean, wallpaperType: Int) {
        DialogHelper.Builder(activity)
            .asCustom(ShareDialog(activity, wallpaperType, bean))
            .show()
    }

    // ─── Like, collect and statistics ───────────────────────────────────────

    /** Collects (type 0) or likes (type 1) a wallpaper; the pages hear it through WallPaperEvent. */
    fun addInteraction(type: Int, wallpaperId: Int) = interact(type, wallpaperId, true)

    fun cancelInteraction(type: Int, wallpaperId: Int) = interact(type, wallpaperId, false)

    private fun interact(type: Int, wallpaperId: Int, add: Boolean) {
        val path = if (type == 0) "wallpaper/collect" else "wallpaper/like"
        val params = JSONObject().put("id", wallpaperId).put("status", if (add) 1 else 0)
        EventReporter2().post(path, params, object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                EventBus.getDefault().post(WallPaperEvent(wallpaperId, type, add))
            }

            override fun onFailure(json: JSONObject?) {
                ToastUtils.showShort(json?.optString("msg").orEmpty())
            }
        })
    }

    /** Reports a wallpaper shown or tapped (type 4: tapped in a list) to the server's statistics. */
    fun reportStatistics(type: Int, wallpaperId: Int) {
        val event = JSONObject().put("eventName", "wallpaper_statistics")
            .put("content", JSONObject().put("type", type).put("id", wallpaperId))
            .put("time", System.currentTimeMillis())
        EventReporter2().post("stat/events", JSONObject().put("events", org.json.JSONArray().put(event)), null)
    }
}
