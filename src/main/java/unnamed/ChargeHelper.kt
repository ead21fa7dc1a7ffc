/*
 * Sets a wallpaper as the charging animation in three steps: the draw-over-other-apps permission
 * is checked or asked for, the wallpaper is downloaded, and then ChargeManager takes it and the
 * set-success flow runs. Each step only starts from the one before it, so a refused permission or
 * a missing file stops the chain quietly.
 */
package unnamed

import android.app.Activity
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File

/**
 * Sets a wallpaper as the charging animation from a screen: the overlay permission first (the animation is drawn
 * over other apps), then the video downloaded, then ChargeManager takes it and the set-success flow runs.
 */
class ChargeHelper(private val activity: Activity) {

    /**
     * A null bean does nothing.
     */
    fun setWallpaper(bean: WallPaperBean?) {
        bean ?: return
        // Before Android M the overlay permission is granted at install, so only later versions
        // need the runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()) {
            apply(bean)
            return
        }
        // The explaining dialog comes first; the system request opens only after the user confirms
        // it.
        DialogHelper.Builder(activity)
            .asCustom(RequestFloatPermissionDialog(activity, object : RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                override fun onConfirm() {
                    PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() = apply(bean)
                        // A refusal stops the chain with no message.
                        override fun onDenied() {}
                    })
                }
            }))
            .show()
    }

    /**
     * Progress and completion are ignored; all the work happens in onItem.
     */
    private fun apply(bean: WallPaperBean) {
        DownloadHelper.download(activity, bean, object : ProgressListener<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {}

            override fun onItem(item: WallPaperBean) {
                // The file must exist at its wallpaper path, and the screen must still be alive,
                // before ChargeManager takes it.
                if (activity.isFinishing || !File(WallPaperModuleHelper.getWallpaperFilePath(activity, item)).exists()) return
                ChargeManager.setWallPaper(activity, item)
                WallPaperModuleHelper.handleSetSuccessFlow(activity, SetSuccessScene.CHARGE_ANIM, item, ActivityMapper.getPageTag(activity))
            }

            override fun onComplete() {}
        })
    }
}
