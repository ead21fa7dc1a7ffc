/*
 * Binds each wallpaper item in a list by showing its like count and loading its cover image with
 * Glide, then building a looping ExoPlayer for its video. A single player field is shared by all
 * items: each bind builds a new player and stores it there, so releasePlayer acts only on the most
 * recently built one. When that player reports ready, its listener attaches it to the item's
 * StyledPlayerView, shows the view, starts playback and hides the cover image.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCipher
import com.google.android.exoplayer2.ExoPlayer

class PopularRecommendAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {

    /**
     * Holds the player from the latest playVideo call; releasePlayer sets it back to null.
     */
    private var player: ExoPlayer? = null

    private val tag = StringCipher.decrypt("")

    private fun playVideo(
        holder: BaseViewHolder, bean: WallPaperBean
    ) {
        // 创建播放器并设置相关属性
        player = ExoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE restarts the single media item each time it finishes, so the video
        // loops.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringCipher.decrypt(""))
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringCipher.decrypt("") + error.errorCodeName)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Tag.log(StringCipher.decrypt(""))
                    }

                    Player.STATE_BUFFERING -> {
                        Tag.log(StringCipher.decrypt(""))
                    }

                    // View setup waits for STATE_READY, so the cover image stays visible while the
                    // video buffers. The image is hidden only after play is requested.
                    Player.STATE_READY -> {
                        Tag.log(StringCipher.decrypt(""))
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).useController = false
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).visibility = View.VISIBLE
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).setPlayer(player)
                        player?.play()
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility = View.GONE
                    }

                    Player.STATE_ENDED -> {
                        Tag.log(StringCipher.decrypt(""))
                    }
                }
            }
        })
        // 设置播放地址并准备播放
        Tag.log(StringCipher.decrypt("") + bean.videoUrl!!)
        // The non-null assertion throws if the bean has no video URL, so every bound bean needs
        // one.
        val mediaItem = MediaItem.fromUri(bean.videoUrl!!)
        player?.setMediaItem(mediaItem)
        // Scaling with cropping fills the surface without stretching; edges may be cut off.
        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        // 设置音量
        val voiceOff = WallPaperModuleHelper.isVoiceOff()
        Log.d(tag, StringCipher.decrypt("") + voiceOff)
        // When the voice-off setting is on, volume 0 mutes the audio; otherwise it plays at full
        // volume.
        if (voiceOff) {
            player?.setVolume(0f)
        } else {
            player?.setVolume(1f)
        }
        // prepare starts loading the media, and the listener above then handles the switch from
        // image to video.
        player?.prepare()
    }

    /**
     * A second call does nothing, because the null-safe calls skip a cleared field.
     */
    fun releasePlayer() {
        player?.pause()
        player?.release()
        player = null
    }
    /**
     * Sets the text and image first, so the item shows content before the video is ready.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text =
            bean.likeNumStr + StringCipher.decrypt("")
        Glide.with(context).load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))
        // Each bind replaces the shared player field with a new player.
        playVideo(holder, bean)
        val positionInfo =
            StringCipher.decrypt("") + holder.itemId
        Tag.log(positionInfo)
    }
}
