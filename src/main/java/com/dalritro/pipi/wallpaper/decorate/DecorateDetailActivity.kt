/*
 * Shows a looping video preview of a dynamic decoration and lets the user pick options and an
 * opacity before applying it. The wallpaper bean arrives through the intent in initViews, and
 * initData then creates an ExoPlayer on the TextureView once it is laid out. Tapping the set
 * button runs an optional VIP or rewarded-ad gate, then applySetOptions, then a permission check.
 * The last step either saves the decoration from the local file or downloads it first and then
 * saves it. The shared state is the wallpaper bean, the player and the opacity slider value held
 * in downloadProgress.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.google.android.exoplayer2.Player
import java.io.File

import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController2
import unnamed.AdLoadCallback
import unnamed.ActivityMapper
import unnamed.Callback2
import unnamed.Callback3
import unnamed.DecorateManager
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.ProgressListener
import unnamed.StringCipher
import unnamed.UserSessionManager
import com.google.android.exoplayer2.ExoPlayer

/**
 * 动态装饰详情页
 */
class DecorateDetailActivity : BaseActivity() {

    /**
     * Stays null when the intent carries no bean; the player, set and download paths all check it
     * with a null-safe call and do nothing without it.
     */
    private var wallpaper: WallPaperBean? = null
    /**
     * Created only inside the posted layout callback, so it can still be null during the first
     * onStart and in any lifecycle callback that runs before layout.
     */
    private var player: ExoPlayer? = null
    /**
     * Despite its name, holds the opacity slider value from 0 to 100; it starts at 100 and is
     * passed to DecorateManager.setOpacityLevel when the settings are applied.
     */
    var downloadProgress = 100
    /**
     * When true, onSetClicked skips the VIP and ad gate and applies the settings directly.
     */
    private var isFromPush = false

    companion object {
        /**
         * The push flag and the bean travel as intent extras that initViews reads back under
         * matching keys, and the page tag is attached through ActivityMapper.
         */
        fun start(context: Context, bean: WallPaperBean, fromPush: Boolean = false, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, DecorateDetailActivity::class.java)
            intent.putExtra(StringCipher.decrypt(""), fromPush)
            intent.putExtra(StringCipher.decrypt(""), bean)
            ActivityMapper.attachTag(intent, tag)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_decorate_detail


    override fun initViews() {
        super.initViews()
        // Must run before any set action, because onSetClicked reads this flag to decide whether
        // to bypass the ad gate.
        isFromPush = intent.getBooleanExtra(StringCipher.decrypt(""), false)
        try {
            // A missing bean is turned into an exception and caught right away, so the screen
            // still opens with wallpaper left null.
            val bean = intent.getSerializableExtra(StringCipher.decrypt("")) as WallPaperBean?
            if (bean != null) {
                this.wallpaper = bean
            } else {
                throw NullPointerException(StringCipher.decrypt(""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initData() {
        super.initData()
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = StringCipher.decrypt("")
        // The player is built later, from a callback posted to the TextureView, not synchronously
        // here.
        initPlayerOnLayout()
    }

    override fun onStart() {
        super.onStart()
        // Does nothing on the first start, because the player is not built yet; in that case
        // playback begins through setPlayWhenReady(true) in preparePlayerLocal.
        player?.play()
        EventTracker.trackEvent(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), null, StringCipher.decrypt("")))
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        // Releases the decoder and its resources; the field is not cleared afterwards.
        player?.release()
    }

    override fun initBackTitle() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            EventTracker.trackEvent(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            finish()
        }

        // Each slider change stores the raw value and maps it to preview alpha as 0.1 +
        // progress/100 × 0.4. For example, 0 gives 0.1, 50 gives 0.3 and 100 gives 0.5, so the
        // preview never becomes fully transparent or fully opaque.
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback { override fun onProgressChanged(progress: Int) {
            downloadProgress = progress
            val alphaText = "$progress%"
            runOnUiThread {
                findViewById<TextView>(R.id.tvAlphaNum).text = alphaText
                var alpha = 0.1f + progress.toFloat() / 100 * 0.4f
                findViewById<TextureView>(R.id.playerView).alpha = alpha
            }
        } })

        findViewById<TextView>(R.id.tvSet).setOnClickListener { onSetClicked() }

        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            EventTracker.trackEvent(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }

        // Only swaps the static preview image; the option actually applied comes from the two
        // checkboxes, not from this radio group.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { group, id ->
            when (id) {
                R.id.rbWx -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                }

                R.id.rbQq -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
            }
        }
    }


    private fun onSetClicked() {
        // Calls from the same view within 1000 ms are ignored, which keeps double taps from
        // starting two ad or download flows.
        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvSet), 1000)) {
            return
        }
        EventTracker.trackEvent(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
        // At least one of the two checkboxes must be checked; otherwise only a toast is shown and
        // nothing is applied.
        if (findViewById<CheckBox>(R.id.cbWxChoose).isChecked || findViewById<CheckBox>(R.id.cbQqChoose).isChecked) {
            if (shouldShowAdBeforeSet() && !isFromPush) {
                WallPaperModuleHelper.checkVipAndAd(this,
                    EventHelper().apply {
                        // Marks the shared bean itself as a dynamic wallpaper before it is handed
                        // to the gate, so this change stays on wallpaper afterwards.
                        this.bean = wallpaper.apply {
                            this?.beanType = BeanType.WALLPAPER_DYNAMIC
                        }
                        this.actionType = 5
                        this.beanType = StringCipher.decrypt("")
                        this.fromPage = StringCipher.decrypt("")
                    }, object : Callback3<Int> {
                        override fun onSuccess(result: Int) {
                            applySetOptions()
                        }

                        override fun onFail(result: Int) {
                            showAdForSet()
                        }
                    })
            } else {
                applySetOptions()
            }
        } else {
            ToastUtils.showShort(StringCipher.decrypt(""))
        }
    }

    /**
     * Saves both checkbox states and the opacity to DecorateManager first, even when wallpaper is
     * null and nothing else follows.
     */
    private fun applySetOptions() {
        DecorateManager.setDecorateEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
        DecorateManager.setFloatingEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
        DecorateManager.setOpacityLevel(downloadProgress)
        // Applying needs API 23 or higher, draw-over-apps permission and the accessibility service
        // enabled; if any is missing, DecorateManager asks for permission and only result code 1
        // continues.
        wallpaper?.let { it ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays() && DecorateManager.isAccessibilityServiceEnabled(this)) {
                performSetDecorateView(it)
            } else {
                DecorateManager.requestPermission(this, object : Callback2<Int> {
                    override fun call(code: Int) {
                        if (code == 1) {
                            performSetDecorateView(it)
                        } else {
                            ToastUtils.showShort(StringCipher.decrypt(""))
                        }
                    }
                })
            }
        }
    }

    /**
     * The ad is needed only when ads can be shown and the user has none of the three VIP kinds,
     * and also either the channel check for 288 matches or the set guide has not been shown.
     */
    private fun shouldShowAdBeforeSet(): Boolean {
        return AdManager.canShowAd() && !UserSessionManager.hasBasicVip() && !UserSessionManager.hasVipType2() && !UserSessionManager.hasPremiumVip() && (UserSessionManager.matchesChannel(288) || !WallPaperModuleHelper.isSetGuideShown())
    }

    /**
     * Shows a dialog first; the rewarded ad is loaded into the detail ad container only after the
     * user acts on that dialog.
     */
    private fun showAdForSet() {
        WallPaperModuleHelper.showSupportAuthorDialog(
            this, EventHelper().apply {
                this.bean = wallpaper
                this.actionType = 5
                this.fromPage = StringCipher.decrypt("")
            }, object : AdLoadCallback {
                override fun onAction() {
                    UserSessionManager.reportAction(StringCipher.decrypt(""), 1)
                    // A forced-show motivational ad; failing to show and closing it both lead to
                    // applySetOptions, so the user is not blocked when the ad fails.
                    AdController2.AdControllerBuilder(StringCipher.decrypt(""), StringCipher.decrypt(""), AdType.MOTIVATIONAL)
                        .withForceShow()
                        .withAdView(AdContainer().apply {
                            containerView = findViewById<FrameLayout>(R.id.flDetailDecorateAd)
                        })
                        .withCallback(object : AdCallback2() {
                            override fun onAdShown(controller: AdController2) {
                                EventTracker.trackEvent(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
                            }

                            override fun onAdFailed(controller: AdController2) {
                                applySetOptions()
                            }

                            override fun onAdClicked(controller: AdController2) {
                                UserSessionManager.refreshAccountInfo()
                            }

                            // The account info is refreshed before applying, and applySetOptions
                            // itself does not check VIP state.
                            override fun onAdClosed(controller: AdController2) {
                                UserSessionManager.refreshAccountInfo()
                                applySetOptions()
                            }

                            override fun onAdLoaded(controller: AdController2) {
                                super.onAdLoaded(controller)
                                EventTracker.trackEvent(StringCipher.decrypt(""), EventTracker.buildEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), null, StringCipher.decrypt(""), StringCipher.decrypt("")))
                            }
                        }).build().show(this@DecorateDetailActivity)
                }
            })
    }

    /**
     * Repeat-one loops the preview, and play-when-ready starts it once a media item is set, since
     * onStart may have run before the player existed.
     */
    private fun preparePlayerLocal() {
        player = ExoPlayer.Builder(this).build()
        player?.setRepeatMode(Player.REPEAT_MODE_ONE) //循环
        player?.setPlayWhenReady(true) //直接播放
        player?.prepare() //准备完成
        player?.setVideoTextureView(findViewById<TextureView>(R.id.playerView))

        wallpaper?.let {
            val videoPath = WallPaperModuleHelper.getWallpaperFilePath(this, it)
            val realFile = File(videoPath)
            // The source is chosen in order: the local wallpaper file if it exists, then videoUrl
            // if it is non-empty, and otherwise downloadUrl.
            val mediaItem = if (realFile.exists()) {
                MediaItem.fromUri(Uri.fromFile(realFile))
            } else if (!TextUtils.isEmpty(it.videoUrl)) {
                MediaItem.fromUri(Uri.parse(it.videoUrl))
            } else {
                MediaItem.fromUri(Uri.parse(it.downloadUrl))
            }
            player?.setMediaItem(mediaItem)
        }
    }

    /**
     * Posting delays building the player until the TextureView has been attached and laid out.
     */
    private fun initPlayerOnLayout() {
        findViewById<TextureView>(R.id.playerView)?.post {
            preparePlayerLocal()
        }
    }

    /**
     * Uses the local file when it already exists; otherwise downloads it and finishes the same
     * save-and-success flow from the download callback.
     */
    private fun performSetDecorateView(bean: WallPaperBean) {
        val path = WallPaperModuleHelper.getWallpaperFilePath(this, bean)
        val file = File(path)
        if (file.exists()) {
            DecorateManager.saveWallPaper(this, bean)
            WallPaperModuleHelper.handleSetSuccessFlow(this, SetSuccessScene.DECORATE_WALLPAPER, bean, pageTag) {
                finish()
            }
        } else {
            downLoadCompleteVideo2SetDecorateView(bean)
        }
    }

    /**
     * Shows the progress overlay with the type 0 hint before the download starts.
     */
    private fun downLoadCompleteVideo2SetDecorateView(bean: WallPaperBean) {
        updateDownloadHint()
        DownloadHelper.download(this, bean, object : ProgressListener<WallPaperBean> {
            override fun onProgress(downloaded: Int, total: Int) {
                val progress = formatProgress(downloaded, total)
                findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = progress
            }

            override fun onItem(item: WallPaperBean) {
                hideDownloadProgress()
                // Checks first that the activity is still alive, then checks again that the file
                // exists before saving, so a download that produced no file ends silently.
                if (!this@DecorateDetailActivity.isDestroyed) {
                    val path = WallPaperModuleHelper.getWallpaperFilePath(this@DecorateDetailActivity, bean)
                    val file = File(path)
                    if (file.exists()) {
                        DecorateManager.saveWallPaper(this@DecorateDetailActivity, bean)
                        WallPaperModuleHelper.handleSetSuccessFlow(this@DecorateDetailActivity, SetSuccessScene.DECORATE_WALLPAPER, bean, pageTag) {
                            finish()
                        }
                    }
                }
            }

            override fun onComplete() {
                hideDownloadProgress()
            }

        })
    }

    /**
     * Rounds the ratio to two decimals and scales it to a whole percent. For example, 37 of 120
     * gives 0.3083, which formats to 0.31 and shows as "31%". Any exception during formatting
     * gives an empty string.
     */
    private fun formatProgress(downloaded: Int, total: Int): String {
        var fraction = 0f
        var progress = try {
            fraction = downloaded.toFloat() / total
            "${(NumberUtils.format(fraction, 2).toFloat() * 100).toInt()}%"
        } catch (e: java.lang.Exception) {
            ""
        }
        return progress
    }

    /**
     * Type 0 and type 1 select different hint texts, and any other value clears the hint; the only
     * caller here uses the default 0.
     */
    private fun updateDownloadHint(type: Int = 0) {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).let {
            it.text = ""
        }
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).let {
            it.text = when (type) {
                0 -> StringCipher.decrypt("")
                1 -> StringCipher.decrypt("")
                else -> ""
            }
        }
    }

    /**
     * Hides the overlay and clears both texts; both onItem and onComplete call it, so it may run
     * twice for one download.
     */
    private fun hideDownloadProgress() {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).let {
            it.text = ""
        }
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).let {
            it.text = ""
        }
    }

}
