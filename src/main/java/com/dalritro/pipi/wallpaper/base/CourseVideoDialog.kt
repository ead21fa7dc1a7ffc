/*
 * Full-screen popup that plays the video at type.url in a looping ExoPlayer. onCreate wires the
 * close button and hands the player to the StyledPlayerView with controls shown and fit scaling.
 * That first access builds the player lazily. onDestroy pauses and releases it.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer

class CourseVideoDialog(var mContext: Context, var type: CourseType) : BaseFullScreenPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss()}

        val styledPlayerView  = findViewById<StyledPlayerView>(R.id.playerView)
        styledPlayerView.useController = true
        styledPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        // The first read of videoPlayer happens here, so building, loading the media and
        // auto-starting playback all begin at this step.
        styledPlayerView.player = videoPlayer

    }

    /**
     * 初始化播放器
     */
    private val videoPlayer: ExoPlayer by lazy {
        val player =ExoPlayer.Builder(mContext).build().apply {
            // REPEAT_MODE_ONE restarts the same item when it ends, so the video loops until the
            // dialog is destroyed.
            repeatMode = Player.REPEAT_MODE_ONE // 单曲循环
            playWhenReady = true
            val  mediaItem = MediaItem.fromUri(type.url)
            setMediaItem(mediaItem)
            volume = 1f
            // prepare starts loading the media; because playWhenReady is already true, playback
            // begins as soon as enough is buffered.
            prepare()
        }
        return@lazy player
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release the player cannot be used again, so a fresh dialog instance is needed to
        // replay.
        videoPlayer.apply {
            pause()
            release()
        }
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_video
    }

}
