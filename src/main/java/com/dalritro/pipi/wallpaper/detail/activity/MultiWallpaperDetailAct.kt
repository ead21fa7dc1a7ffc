/*
 * Shows one wallpaper video full screen and lets the user add it. initViews reads the wallpaper,
 * stored as JSON, and a post type from the launching intent. initData then attaches a looping
 * ExoPlayer to the player view and starts playback, so it relies on initViews running first. The
 * back button, the add button and each onStart send tracking events tagged with the wallpaper id
 * and post type. Adding posts a WallpaperAddedEvent over EventBus, shows a loading dialog for one
 * second, then closes the screen, and onDestroy releases the player.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCipher
import unnamed.UserSessionManager
import com.google.android.exoplayer2.ExoPlayer
import unnamed.WallpaperAddedEvent

class MultiWallpaperDetailAct : BaseActivity() {
    var wallPaper: WallPaperBean? = null
    /**
     * Holds the COL code only until initViews runs; if the intent lacks the extra, it becomes 1
     * instead.
     */
    var postType: Int = MulticlassWallpaperListAct.PostType.COL.code

    companion object {
        var extraKey: String = StringCipher.decrypt("")
    }

    /**
     * Built on first access, so no player exists until initData or onDestroy touches it;
     * REPEAT_MODE_ONE replays the single video over and over.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 1.0f
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_multi_wallpaper_detail
    }

    override fun initViews() {
        super.initViews()

        // Any exception while parsing is only printed, which leaves wallPaper null, and initData
        // then skips the player setup entirely.
        try {
            wallPaper = GsonUtils.fromJson(
                intent.getStringExtra(extraKey),
                WallPaperBean::class.java
            )

            postType =
                intent.getIntExtra(MulticlassWallpaperListAct.categoryBean.postTypeKey, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        super.initData()

        wallPaper?.let { data ->
            // 隐藏默认控制器
            val playerView = findViewById<StyledPlayerView?>(R.id.playerView)
            // Hides the built-in controls and zooms the video to fill the view, cropping the edges
            // rather than letterboxing.
            playerView?.apply {
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                player = exoPlayer
            }

            playVideo(data)
        }
    }

    override fun initBackTitle() {
        super.initBackTitle()

        findViewById<ImageView>(R.id.imgBack)
            .setOnClickListener {
                // I. 埋点：播放器内返回
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                    )
                )
                finish()
            }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            // I. 埋点：播放器加入点击事件
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    wallpaperId = wallPaper?.id?.toString() ?: "",
                    postTime = MulticlassWallpaperListAct.categoryBean.forType(postType),
                )
            )

            wallPaper?.let {
                // When this check with argument 1 fails, the click does nothing beyond the
                // tracking event above.
                if(MulticlassWallpaperAct.launcher.isAllowed(1)){
                    // I.发布墙纸变更事件
                    EventBus.getDefault().post(WallpaperAddedEvent(arrayListOf(it)))

                    UserSessionManager.showAdLoading(StringCipher.decrypt(""), activity = this)

                    // The one-second delay keeps the loading dialog on screen before the toast and
                    // finish, and the lambda runs on the main thread.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            UserSessionManager.dismissProgressDialog(this)
                            ToastUtils.showShort(StringCipher.decrypt(""))
                            finish()
                        }, 1000
                    )
                }
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Fires on every start, including a return from the background, so one visit can log more
        // than one of these events.
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                action = StringCipher.decrypt(""),
                wallpaperId = wallPaper?.id?.toString() ?: "",
                postTime = MulticlassWallpaperListAct.categoryBean.forType(postType)
            )
        )
    }

    // 播放Video
    private fun playVideo(data: WallPaperBean) {
        // A wallpaper without a videoUrl leaves the player attached to the view but with nothing
        // loaded.
        data.videoUrl?.let {
            val mediaItem = MediaItem.fromUri(it)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release the player cannot be prepared again, so this must stay the last use of
        // exoPlayer.
        exoPlayer.release()
    }
}
