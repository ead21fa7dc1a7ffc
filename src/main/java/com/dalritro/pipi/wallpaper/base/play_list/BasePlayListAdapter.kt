/*
 * Base list adapter in which every row plays video through one shared, looping ExoPlayer. convert
 * stores a PlayerHolder for each bound row in playerHolders, keyed by layout position. playCurrent
 * finds the holder for the current position, picks a local file or a remote URL, and moves the
 * player onto that row's StyledPlayerView. The mute, pause and play helpers act on the same
 * player, and destroy releases it and cancels downloads.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.text.TextUtils
import androidx.core.net.toUri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.DownloadManager
import com.google.android.exoplayer2.MediaItem
import unnamed.PlayerHolder
import unnamed.PlayerHolderProvider
import com.google.android.exoplayer2.ExoPlayer

abstract class BasePlayListAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId),
    PlayerHolderProvider{
    // 当前播放视频的key
    internal var currentPlayKey: String? = ""
    // 缓存当前正在播放视频的PlayerView,每次切换视频的时候用于切换player
    private var playerViewRef: WeakReference<StyledPlayerView?>? = null

    /**
     * A key is overwritten whenever a row at that position is rebound, so each entry reflects the
     * latest bind.
     */
    override val playerHolders = HashMap<Int, PlayerHolder>()

    internal var currentWallPaper: WallPaperBean? = null
        private set

    internal fun unmute() = exoPlayer.setVolume(1f)

    internal fun mute() = exoPlayer.setVolume(0f)

    internal fun startPlayback() {
        exoPlayer.play()
    }
    internal val downloadManager = DownloadManager()

    /**
     * The player is created on first access, including from mute or unmute, and REPEAT_MODE_ONE
     * loops the single item.
     */
    internal val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            setRepeatMode(Player.REPEAT_MODE_ONE)
            addListener(ExoPlayerListener(this@BasePlayListAdapter))
        }
    }

    internal abstract fun createPlayerHolder(holder: BaseViewHolder, item: T): PlayerHolder

    override fun convert(holder: BaseViewHolder, item: T) {
        playerHolders[holder.layoutPosition] = createPlayerHolder(holder, item)
    }

    /**
     * 播放当前视频
     */
    internal fun playCurrent() {
        exoPlayer.pause()
        beforePlayCurrent()
        val curPosition = getCurrentPosition()
        // With no holder for the position, the method returns after pausing, so playback stays
        // stopped.
        val holder = playerHolders[curPosition] ?: return
        // 本地文件存在时直接播放，否则下载并先播放网络地址
        val uri = (holder.path.let { File(it) }.takeIf { it.exists() }?.run {
            toUri()
        } ?: holder.path.takeIf {
            !TextUtils.isEmpty(it)
        }?.also {
            downloadManager.enqueue(
                DownloadTask(
                    holder.path,
                    holder.url,
                )
            )
        }?.run {
            Uri.parse(holder.url)
        }) ?: return
        exoPlayer.prepare()
        val holderView = holder.holder.itemView
        val playerView = holderView.findViewById<StyledPlayerView>(R.id.surfaceView)
        val currentPlayView = playerViewRef?.get()
        // The previous view is detached so only one view renders the shared player, and a weak
        // reference avoids keeping a recycled row view alive.
        currentPlayView?.player = null
        playerViewRef = WeakReference(playerView)
        playerView.player = exoPlayer
        exoPlayer.setMediaItem(MediaItem.fromUri(uri))
    }

    /**
     * 暂停播放
     */
    internal fun pausePlayback() {
        exoPlayer.pause()
    }

    /**
     * 清除当前播放的卡片信息
     */
    internal fun clearCurrentWallPaper() {
        currentWallPaper = null
    }
    fun destroy() {
        try {
            // If release throws, the reference clearing and download cancelling below are skipped,
            // because they share the same try block.
            exoPlayer.release()
            playerViewRef = null
            downloadManager.cancelAll()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
