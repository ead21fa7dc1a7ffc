/*
 * Full-screen popup that previews a wallpaper video behind a LockView and keeps playback paused
 * until that view's callback unlocks it. A lazily built ExoPlayer loops the downloaded file if it
 * exists, otherwise the video URL, otherwise the download URL. While the popup is shown the shared
 * VideoDetailPlayer is paused, and it plays again on dismiss; the companion flag records whether a
 * preview is showing. Lifecycle hooks pause the preview on stop and restart it on start only after
 * unlocking, and onDestroy releases it. Tapping clSetCp dismisses the popup and then calls the
 * dismiss listener with 1.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.Callback2
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCipher
import unnamed.VideoDetailPlayer
import com.google.android.exoplayer2.ExoPlayer

class PreView4CouplingDialog(
    var mContext: Context,
    var wallPaperBean: WallPaperBean,
    var mediaPlayerHelper: VideoDetailPlayer
) :
    BaseFullScreenPopupView(mContext) {

    /**
     * Optional; the only call is with 1, from the clSetCp tap, after dismiss() has already run.
     */
    private var dismissListener: Callback2<Int>? = null
    /**
     * Stays true until LockView's callback clears it; while true, onStartEvent does not restart
     * the preview.
     */
    var lock = true
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }


    /**
     * Returns this so the call can be chained onto construction.
     */
    fun setDismissListener2(listener: Callback2<Int>?): PreView4CouplingDialog {
        this.dismissListener = listener
        return this
    }

    /**
     * Built on first access, which can be the block posted in onCreate, a lifecycle hook, or
     * onDestroy; all later uses share the same instance.
     */
    private val exoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            // The single media item loops for as long as the player runs.
            repeatMode = Player.REPEAT_MODE_ONE
            val wallBean = this@PreView4CouplingDialog.wallPaperBean

            // Prefer the downloaded file, otherwise stream from the remote url
            val filePath: String = WallPaperModuleHelper.getWallpaperFilePath(mContext, wallBean)
            // Example: a file at filePath gives a file Uri; with no file and a non-empty videoUrl
            // the video is streamed from it; with neither, downloadUrl is parsed.
            val uri = if (File(filePath).exists()) {
                Uri.fromFile(File(filePath))
            } else {
                val videoUrl = wallBean.videoUrl
                if (!TextUtils.isEmpty(videoUrl)) {
                    Uri.parse(videoUrl)
                } else {
                    Uri.parse(wallBean.downloadUrl)
                }
            }
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
            // Preparing then pausing buffers the media without starting it, so nothing plays
            // before unlocking.
            pause()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        // Keeps the shared player silent if the host resumes while this preview is up.
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        if (!lock) {
            exoPlayer.play()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        exoPlayer.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
    }

    override fun onCreate() {
        super.onCreate()

        // Posting defers the binding until the view has been laid out; the player is set to null
        // first so that any earlier binding is dropped before exoPlayer is attached.
        findViewById<StyledPlayerView>(R.id.playerView)?.post {
            val playerView = findViewById<StyledPlayerView>(R.id.playerView)
            if (playerView != null) {
                playerView.player = null
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                playerView.useController = false
                playerView.player = exoPlayer
            }
        }

        findViewById<LockView>(R.id.lockView).setWallPaperBean(wallPaperBean)
        findViewById<LockView>(R.id.lockView).setDismissListener(object : Callback2<Int> {
            override fun call(o: Int) {
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.copy(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("")
                    )
                )
                // Clearing lock before play lets later ON_START events resume the preview after a
                // stop.
                lock = false
                exoPlayer.play()
            }
        })
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    null,
                    StringCipher.decrypt("")
                )
            )
            this.dismiss()
        }

        findViewById<ConstraintLayout>(R.id.clSetCp).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.copy(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )

            // Because dismiss() runs first, onDismiss has already restarted mediaPlayerHelper and
            // cleared showing by the time the listener gets 1.
            dismiss()
            dismissListener?.call(1)
        }

    }


    override fun onShow() {
        super.onShow()
        // Pauses the shared player before marking the preview visible, so only one video plays.
        mediaPlayerHelper.pause()
        showing = true
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.copy(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                null,
                StringCipher.decrypt("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped and released, then unbound from the view, so the view does not
        // keep a released player.
        exoPlayer.stop()
        exoPlayer.release()

        findViewById<StyledPlayerView>(R.id.playerView).player = null
    }

    override fun onDismiss() {
        super.onDismiss()
        mediaPlayerHelper.play()
        showing = false
    }


    companion object {

        // Whether a preview dialog is currently on screen
        private var showing = false
        fun isShowing(): Boolean {
            return showing
        }

        fun setShowing(showing: Boolean) {
            this.showing = showing
        }

    }
}
