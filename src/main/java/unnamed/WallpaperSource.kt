/*
 * Fetches a user-source material on first launch and keeps its wallpapers for a later detail page
 * or attribution dialog. loadWithFinishCallback stores the callback and calls loadMaterial, whose
 * handler parses the material, tracks an event, appends the wallpapers and then calls the
 * callback. With no material or no wallpapers it calls requestWallpapers instead. hasWallPapers,
 * openDetailPage and showAttributionDialog all read the shared wallPapers list, and
 * showAttributionDialog empties it once used.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.UserSourceMaterialBean
import org.json.JSONObject

/**
 * 管理壁纸的来源
 */
object WallpaperSource {
    
    /** 来源素材中的壁纸 */
    private var wallPapers = arrayListOf<WallPaperBean>()
    
    /** 用户来源素材 */
    private var materialBean: UserSourceMaterialBean? = null
    
    /**
     * Set only by loadWithFinishCallback and never cleared, so a response calls whichever callback
     * was stored last.
     */
    private var finishListener: FinishCallback? = null
    
    /**
     * 上报埋点事件
     */
    private fun requestWallpapers() {
        // Builds an event from decrypted strings and hands it to EventTracker; no data is loaded
        // here.
        val fasEventID: String = StringCipher.decrypt("")
        val fasEvent = EventTracker.buildEvent(
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt("")
        )
        EventTracker.trackEvent(fasEventID, fasEvent)
    }


    private fun loadMaterial() {
        val eventReporter = EventReporter2()
        // Both onSuccess and onError end by calling finishListener, so the caller hears back once
        // per response whatever the outcome.
        eventReporter.reportExposure(object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null json leaves materialBean null, which takes the requestWallpapers branch
                // below.
                materialBean = json?.let {
                    GsonUtils.fromJson(
                        it.optString(
                            StringCipher.decrypt("")
                        ), UserSourceMaterialBean::class.java
                    )
                }
                if (materialBean != null) {
                    if (materialBean!!.wps.size > 0) {
                        val fasEventID = StringCipher.decrypt("")
                        val fasEvent = EventTracker.buildEvent(
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            StringCipher.decrypt(""),
                            null,
                            materialBean?.mediaID.toString()
                        )
                        EventTracker.trackEvent(fasEventID, fasEvent)

                        // Appends to any wallpapers already held rather than replacing them.
                        wallPapers.addAll(materialBean!!.wps)
                    } else {
                        requestWallpapers()
                    }
                } else {
                    requestWallpapers()
                }
                // Runs after the list is filled, so the callback can rely on hasWallPapers.
                finishListener?.onFinish()
            }

            override fun onError(json: JSONObject?) {
                requestWallpapers()
                finishListener?.onFinish()
            }
        })
    }
    
    fun hasWallPapers(): Boolean {
        return wallPapers.size > 0
    }
    
    fun openDetailPage(activity: Activity) {
        if (wallPapers.size > 0) {
            // Opens the whole list at index 0; with an empty list nothing happens.
            DetailPresenter.showDetail(activity, PreviewPair(wallPapers, 0),
                0, PageTag.UNKNOWN, null, 0,
                null,
                null
            )
        }
    }
    
    fun loadWithFinishCallback(l: FinishCallback) {
        // On later launches the callback fires at once and nothing is fetched, so wallPapers stays
        // empty.
        if (UserSessionManager.isFirstLaunch()) {
            finishListener = l
            loadMaterial()
        } else {
            l.onFinish()
        }
    }
    
    fun showAttributionDialog(activity: Activity, l: AttributionNewbieBootstrapDialog.Listener2) {
        if (wallPapers.size > 0) {
            // Only the first wallpaper's id is shown; the list is then replaced with an empty one,
            // so a second call, hasWallPapers and openDetailPage find nothing.
            val id: Int = wallPapers[0].id
            AttributionNewbieBootstrapDialog.show(activity, id, l)
            wallPapers = arrayListOf()
        }
    }
    
    
    interface FinishCallback {
        fun onFinish()
    }
}
