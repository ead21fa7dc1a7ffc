/*
 * Keeps a set of downloaded wallpapers and applies them through VideoWallpaperService, and also
 * stores the auto-change settings. setMulticlassWallpaper chains three steps: download, save, then
 * apply. Each step runs only when the one before it succeeds. The saved set is stored as Gson JSON
 * in the default SPUtils store. getSavedBean and addWallpaper read that JSON back and append to
 * it.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.FullScreenAdLifecycle
import unnamed.MultiWallpaperBean
import unnamed.MultiWallpaperDownloader
import unnamed.StringDecoder
import java.io.File

/**
 * 多张壁纸的保存与设置
 */
object MulticlassWallpaperSetHelper {
    /**
     * SPUtils keys for the saved set's JSON, the auto-change flag and the auto-mode index.
     */
    private val multiWallpaperKey = StringDecoder.decrypt("")
    private val autoChangeKey = StringDecoder.decrypt("")
    private val autoModeKey = StringDecoder.decrypt("")

    fun setMulticlassWallpaper(
        activity: Activity,
        multiWallpaperBean: MultiWallpaperBean
    ) {
        // An empty list ends the call at once: nothing is downloaded, saved or applied.
        if (multiWallpaperBean.wallpapers.size == 0) return
        Tag.logDefaultTag(StringDecoder.decrypt(""))
        execDownload(activity, multiWallpaperBean) {
            Tag.logDefaultTag(StringDecoder.decrypt(""))
            saveThenCallback(multiWallpaperBean) {
                Tag.logDefaultTag(StringDecoder.decrypt(""))
                applyVideoWallpaper(activity)
            }
        }
    }

    private fun execDownload(
        activity: Activity,
        multiWallpaperBean: MultiWallpaperBean,
        callBack: () -> Unit
    ) {
        // The downloader reports an int code. 200 continues the chain and 500 only shows a toast.
        // Any other code is ignored, so the chain stops without a message.
        MultiWallpaperDownloader(activity, multiWallpaperBean.wallpapers) { i: Int ->
            when (i) {
                200 -> {
                    callBack.invoke()
                }
                500 -> {
                    ToastUtils.showShort(StringDecoder.decrypt(""))
                }
            }
        }.execute()
    }

    private fun saveThenCallback(multiWallpaperBean: MultiWallpaperBean, callBack: () -> Unit) {
        // When saving fails, the callback is skipped and nothing is applied, with no message.
        if (saveWallpapers(multiWallpaperBean)) {
            Tag.logDefaultTag(StringDecoder.decrypt(""))
            callBack.invoke()
        }
    }

    private fun applyVideoWallpaper(activity: Activity) {
        // prepare runs before both branches. An already active service is started directly, with
        // no system screen.
        VideoWallpaperService.prepare()
        if (WallPaperModuleHelper.isVideoWallpaperActive(activity)) {
            VideoWallpaperService.start(activity)
            return
        }
        val intent = Intent(StringDecoder.decrypt(""))
        intent.putExtra(
            StringDecoder.decrypt(""),
            ComponentName(activity, VideoWallpaperService::class.java)
        )
        try {
            FullScreenAdLifecycle.enableSkipNextAd()
            // The result comes back to this activity's onActivityResult under request code 50005.
            activity.startActivityForResult(intent, 50005)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the launch throws, the stack trace is printed and RESULT_OK is set on the
            // activity instead.
            activity.setResult(Activity.RESULT_OK)
        }
    }

    private fun saveWallpapers(multiWallpaperBean: MultiWallpaperBean): Boolean {
        var successful = true
        // return@forEach only skips to the next wallpaper. After a missing file, later beans still
        // get their localPathBean, but the JSON is not written and the stored set stays as it was.
        multiWallpaperBean.wallpapers.forEach { bean ->
            val localPathBean =
                LocalPathBean(
                    WallPaperModuleHelper.getWallpaperFilePath(
                        MainApplication.instance,
                        bean
                    )
                )
            val file = File(localPathBean.path)
            if (!file.exists()) {
                successful = false
                return@forEach
            }
            bean.localPathBean = localPathBean
        }
        if (successful) {
            val json = GsonUtils.toJson(multiWallpaperBean)
            SPUtils.getInstance().put(multiWallpaperKey, json)
        }
        return successful
    }

    /**
     * Returns null when nothing is stored or the JSON fails to parse.
     */
    fun getSavedBean(): MultiWallpaperBean? {
        val json = SPUtils.getInstance().getString(multiWallpaperKey)
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return try {
            GsonUtils.fromJson(json, MultiWallpaperBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun addWallpaper(activity: Activity, bean: WallPaperBean) {
        // The new bean is appended to the stored list and the index points at it. For example, 3
        // stored wallpapers become 4, with index 3.
        val savedBean = getSavedBean()
        val wallpapers = savedBean?.wallpapers ?: arrayListOf()
        // 最多保存10张，达到10张时直接跳转页面替换
        if (wallpapers.size >= 10) {
            // At 10 or more, the bean goes to MulticlassWallpaperAct and nothing is saved here.
            MulticlassWallpaperAct.launcher.startWithBean(activity, bean)
            return
        }

        wallpapers.add(bean);
        val mwBean = MultiWallpaperBean()
        mwBean.index = wallpapers.size - 1
        mwBean.wallpapers = wallpapers
        setMulticlassWallpaper(activity, mwBean)
    }

    fun setAutoChangeEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(autoChangeKey, enabled)
    }

    fun setAutoMode(mode: AutoMode) {
        // The mode is stored as an index from 0 to 3. getAutoMode maps it back.
        val index = when (mode) {
            AutoMode.DOUBLE_CLICK -> 0
            AutoMode.ONE_HOUR -> 1
            AutoMode.SIX_HOUR -> 2
            AutoMode.TEN_HOUR -> 3
        }
        SPUtils.getInstance().put(autoModeKey, index)
    }

    fun getAutoMode(): AutoMode {
        val index = SPUtils.getInstance().getInt(autoModeKey, 0)
        return when (index) {
            0 -> AutoMode.DOUBLE_CLICK
            1 -> AutoMode.ONE_HOUR
            2 -> AutoMode.SIX_HOUR
            3 -> AutoMode.TEN_HOUR
            else -> AutoMode.DOUBLE_CLICK
        }
    }

    fun isAutoChangeEnabled(): Boolean {
        // Auto-change counts as enabled until it is explicitly turned off.
        return SPUtils.getInstance().getBoolean(autoChangeKey, true)
    }
}
