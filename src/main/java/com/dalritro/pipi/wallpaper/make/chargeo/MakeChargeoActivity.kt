/*
 * Adapts the video-making screen for charging animations. It reuses the parent's layout and upload
 * flow and relabels the set-wallpaper button. Its upload step registers the made video with
 * ChargeManager instead, then shows a success setup dialog tagged with this screen's event page.
 * On API 23 and above, the parent upload starts only once draw-overlay permission is held, asking
 * for it through a dialog if needed.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.os.Build
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.DialogHelper
import unnamed.StringCipher

class MakeChargeoActivity : MakeVideoActivity() {

    override fun initData() {
        super.initData()
        findViewById<BoomTextView>(R.id.tvSetWallpaper).text = StringCipher.decrypt("")
    }

    override fun getEventPage(): String {
        return StringCipher.decrypt("")
    }

    override fun doUpload() {
        val wallPaperBean = WallPaperBean()
        wallPaperBean.userMakeWallpaper = true
        // The made wallpaper is keyed by its video file name and flagged as user-made, so
        // ChargeManager receives a locally made entry.
        wallPaperBean.userMakeWallpaperId = getVideoFileName()
        ChargeManager.setWallPaper(this@MakeChargeoActivity, wallPaperBean)
        // Tapping outside cannot close the success dialog, so the user must act on it; it gets no
        // callback (null).
        DialogHelper.Builder(this).dismissOnTouchOutside(false)
            .asCustom(
                MakeWallpaperSetUpDialog(
                    this,
                    SetUpDialogType.success,
                    null,
                    getEventPage(),
                )
            ).show()
    }

    // Charging animations need the overlay permission before uploading
    override fun startUpload() {
        // Overlay permission is a runtime grant only from API 23, so older devices go straight to
        // the parent upload.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                super.startUpload()
            } else {
                DialogHelper.Builder(this)
                    .asCustom(RequestFloatPermissionDialog(this, callback = object :
                        RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                        override fun onConfirm() {
                            PermissionUtils.requestDrawOverlays(object :
                                PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    // The parent's startUpload is named explicitly so this
                                    // override, and its permission check, does not run again.
                                    super@MakeChargeoActivity.startUpload()
                                }

                                override fun onDenied() {
                                    // On denial only a toast appears, and the upload is not
                                    // started.
                                    ToastUtils.showShort(StringCipher.decrypt(""))
                                }
                            })
                        }

                    }))
                    .show()
            }
        } else {
            super.startUpload()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_make_video

}
