/*
 * Configures a chat-app decoration from a user video, reusing the parent activity's video-making
 * flow but rendering into this screen's own texture view. The drag bar stores a 0–100 progress and
 * dims the preview. Starting an upload requires at least one target checkbox plus the overlay and
 * accessibility checks, asking DecorateManager to request them when missing. doUpload then pushes
 * the choices and progress to DecorateManager, saves a user-made wallpaper record keyed by the
 * video file name and shows the success dialog.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import kotlinx.android.synthetic.main.activity_make_wechat.*
import unnamed.Callback2
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringCipher

class MakeWeChatActivity : MakeVideoActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_make_wechat
    }

    /**
     * Last value from the drag bar, 0–100; kept raw and passed unchanged to setOpacityLevel in
     * doUpload, unlike the view alpha.
     */
    private var progress = 100 // 默认透明度进度
    override fun initData() {
        super.initData()
        // The close button from the shared layout is hidden on this screen.
        ivClose.visibility = View.GONE
    }

    override fun initBackTitle() {
        llBackTitle?.setOnClickListener {
            EventTracker.track(
                StringCipher.decode(""),
                EventTracker.buildParams(
                    StringCipher.decode(""),
                    getEventName(),
                    StringCipher.decode(""),
                    StringCipher.decode("")
                )
            )
            finish()
        }
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(pro: Int) {
                progress = pro
                val toNum = "${progress}%"
                // Views are updated through runOnUiThread so the callback's thread does not
                // matter.
                runOnUiThread {
                    tvAlphaNum.text = toNum
                    // Maps progress into alpha 0.4–0.8: 0 gives 0.4, 50 gives 0.6, 100 gives 0.8,
                    // so the preview never fully disappears.
                    makeWeChatPlayerView.alpha = (pro.toFloat() / 100 * 0.4f + 0.4f)
                    Log.e(StringCipher.decode(""), StringCipher.decode("") + makeWeChatPlayerView.alpha)
                }
            }

        })
        imgSwitchDetail.setOnClickListener {
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }

        // Only swaps the preview image; the targets actually applied come from the two checkboxes
        // in doUpload.
        rgDecorate.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rbWx -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_wx)
                }

                R.id.rbQq -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_qq)
                }

                else -> {}
            }
        }
    }

    override fun getEventPage(): String {
        return StringCipher.decode("")
    }

    override fun initListeners() {
        super.initListeners()
        // Binds playback output to this screen's texture view after the parent's listeners are in
        // place.
        player.setVideoTextureView(makeWeChatPlayerView)
    }

    /**
     * 播放器渲染状态
     */
    private var playing: Boolean = false
    /**
     * Reads and writes go to the private playing flag.
     */
    override var playerReady: Boolean
        get() {
        return playing
    }
        set(boolean) {
        playing = boolean
    }

    override fun startUpload() {
        // Nothing to apply if neither target is checked, so a toast is shown and no upload starts.
        if (!cbWxChoose.isChecked && !cbQqChoose.isChecked) {
            ToastUtils.showShort(StringCipher.decode(""))
            return
        }
        if (hasOverlayPermission()) {
            super.startUpload()
        } else {
            // A callback value of 1 means granted and resumes the parent's upload; any other value
            // shows a toast and the failure dialog.
            DecorateManager.requestPermission(this, object : Callback2<Int> {
                override fun call(t: Int) {
                    if (t == 1) {
                        super@MakeWeChatActivity.startUpload()
                    } else {
                        ToastUtils.showShort(StringCipher.decode(""))
                        DialogHelper.Builder(this@MakeWeChatActivity)
                            .dismissOnBackPressed(false)
                            .asCustom(
                                MakeWallpaperSetUpDialog(
                                    this@MakeWeChatActivity,
                                    SetUpDialogType.failure,
                                    null
                                )
                            )
                            .show()
                    }
                }
            })
        }
    }


    /**
     * 检测是否有悬浮窗权限且已开启无障碍
     */
    private fun hasOverlayPermission(): Boolean {
        // Below Android 6.0 this reports false, so those devices always go through
        // requestPermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }
        return PermissionUtils.isGrantedDrawOverlays() && DecorateManager.isAccessibilityServiceEnabled(
            this
        )
    }

    override fun doUpload() {
        // The WeChat checkbox drives the decorate flag and the QQ checkbox the floating flag.
        DecorateManager.setDecorateEnabled(cbWxChoose.isChecked)
        DecorateManager.setFloatingEnabled(cbQqChoose.isChecked)
        DecorateManager.setOpacityLevel(progress)

        val saveTemp = WallPaperBean()
        saveTemp.userMakeWallpaper = true
        saveTemp.userMakeWallpaperId = getVideoFileName()
        DecorateManager.saveWallPaper(this, saveTemp)
        DialogHelper.Builder(this)
            .dismissOnBackPressed(false)
            .asCustom(
                MakeWallpaperSetUpDialog(
                    this, SetUpDialogType.success, null,
                    message = getEventPage()
                )
            )
            .show()
    }
}
