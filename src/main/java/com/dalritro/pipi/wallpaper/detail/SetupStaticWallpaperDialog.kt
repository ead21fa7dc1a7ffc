/*
 * A bottom popup offering three targets for a static wallpaper. A choice shows the progress
 * overlay and asks DownloadHelper for the file. When the listener's onItem fires, apply checks the
 * file on an IO thread and sets it through WallPaperModuleHelper.setStaticWallpaper. Then, on the
 * main thread, it hides the progress, dismisses the popup and posts SetSuccessEvent with the
 * result. onComplete only hides the progress, so a download that ends without onItem leaves the
 * popup open and posts no event.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.greenrobot.eventbus.EventBus
import unnamed.ProgressListener
import unnamed.SetSuccessEvent
import unnamed.StringCipher

/**
 * Where a static wallpaper goes: the home screen, the lock screen or both. The image is downloaded when it is
 * not yet, then set through WallpaperManager; the detail page hears the result (SetSuccessEvent).
 */
class SetupStaticWallpaperDialog(
    private val activity: Activity,
    private val bean: WallPaperBean
) : BaseBottomPopupView(activity) {

    enum class StaticWallpaperType {
        DESKTOP,
        LOCK,
        ALL
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_setup_static_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.desktop).setOnClickListener { choose(StaticWallpaperType.DESKTOP) }
        findViewById<ImageView>(R.id.lock).setOnClickListener { choose(StaticWallpaperType.LOCK) }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener { choose(StaticWallpaperType.ALL) }
    }

    private fun choose(type: StaticWallpaperType) {
        // Before API 24, WallpaperManager cannot target the lock screen separately, so LOCK and
        // ALL stop here with a toast while DESKTOP goes on.
        if (type != StaticWallpaperType.DESKTOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }
        findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE
        DownloadHelper.download(activity, bean, object : ProgressListener<WallPaperBean> {
            // Progress numbers are not shown; the overlay stays as it is until hidden.
            override fun onProgress(current: Int, total: Int) {}

            override fun onItem(item: WallPaperBean) {
                apply(type)
            }

            override fun onComplete() {
                findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
            }
        })
    }

    private fun apply(type: StaticWallpaperType) {
        // This is the same path DownloadHelper writes to, so apply reads the file that was just
        // downloaded or already cached.
        val path = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            // A missing file gives false without calling the setter; false is still posted as the
            // result.
            override fun doInBackground(): Boolean =
                File(path).exists() && WallPaperModuleHelper.setStaticWallpaper(activity, path, type)

            // onSuccess runs on the main thread with either result, which is why the views can be
            // touched here.
            override fun onSuccess(result: Boolean) {
                findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE
                dismiss()
                EventBus.getDefault().post(SetSuccessEvent(result))
            }
        })
    }
}
