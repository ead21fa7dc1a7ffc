/*
 * Moves one shared ExoPlayer between the pages of a detail list, always onto the item that is
 * first fully visible. Callers set context and detailAdapter and fill holders with bound items
 * keyed by adapter position. scheduleRefresh waits, through a Handler that polls every 10 ms,
 * until the requested position is bound, then pauseAndRefreshViews picks a local file or remote
 * URL for the visible item and hands it to playVideo. When the player reaches READY, its listener
 * hides the placeholder and stamps the item's start time into wallPaper, which
 * reportWallPaperDuration later turns into a watch-length event. release stops polling, frees the
 * player and reports the duration.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File
import java.lang.ref.WeakReference
import com.google.android.exoplayer2.ExoPlayer

class VideoDetailPlayer {

   /**
    * Built lazily by initPlayer and set back to null by release, so play, pause, mute and unmute
    * do nothing while it is null.
    */
   var player: ExoPlayer? = null
    /**
     * Weak so that a page's view is not kept alive by the player; it is read only to detach the
     * player from the previous page before attaching it to the next one.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    /**
     * Required: while it is null, initPlayer and pauseAndRefreshViews return at once and nothing
     * plays.
     */
    var context: Context? = null
    /**
     * Keyed by adapter position; refresh acts only on positions present here, and the neighbours
     * at pos - 1 and pos + 1 are reset through it.
     */
    var holders = HashMap<Int, BoundItem>()
    // Retries every 10 ms until the holder for the requested position is bound.
    private val handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_REFRESH) {
                val pos = msg.arg1
                // No retry limit: the same position is re-posted until it appears in holders or
                // release removes pending messages.
                if (!holders.containsKey(pos)) {
                    val message = obtainMessage(MSG_REFRESH, pos, 0)
                    sendMessageDelayed(message, 10)
                } else {
                    // The position in the message only decides when to stop waiting; the page that
                    // is refreshed is recomputed from the layout manager.
                    pauseAndRefreshViews()
                }
            }
        }
    }
    /**
     * Supplies the recycler view, the activity used for ads and wallpaperType; while it is null,
     * refresh stops right after pausing.
     */
    var detailAdapter: BaseDetailAdapter? = null
    /**
     * Item whose viewing time is being measured; set only on READY for a new id and cleared by
     * reportWallPaperDuration, clearWallPaper and release.
     */
    var wallPaper: WallPaperBean? = null
        private set
    /**
     * Sent as pids in the duration event, with an empty string used when null.
     */
    var sourceTag : String?= ""


    /**
     * Ensures the player exists, moves it from the old view to this holder's surfaceView, then
     * swaps in the new media item.
     */
    private fun playVideo(videoUriStr: Uri, holder: BaseViewHolder) {

        try {

                initPlayer()
                player?.prepare()

            val playerView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            // The old view is detached first so two surfaces never share the player.
            val oldPlayerView = playerViewRef?.get()
            oldPlayerView?.apply {
                setPlayer(null)
            }
            playerViewRef = WeakReference(playerView)

            playerView.apply {
                setPlayer(this@VideoDetailPlayer.player)
            }


            // Replacing the item makes the player load it and, once loaded, fire READY again,
            // which drives the listener below.
            val mediaItem = MediaItem.fromUri(videoUriStr)

            // Set the media item to be played. 
            player?.setMediaItem(mediaItem)

        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing without a context or when a player already exists, so repeated calls reuse one
     * instance.
     */
    private fun initPlayer() {
        val ctx = this.context ?: return
        if (player != null) {
            return
        }
        player = ExoPlayer.Builder(ctx).build().apply {
            // Loops the single media item so a page keeps playing while it stays visible.
            repeatMode = Player.REPEAT_MODE_ONE
            addListener(object : Player.Listener {
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    Tag.logTagged(StringCipher.decrypt("") + videoSize.width + StringCipher.decrypt("") + videoSize.height)
                }

                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    Tag.logTagged(StringCipher.decrypt(""))
                }

                override fun onPlayerError(error: PlaybackException) {
                    Tag.logTagged(StringCipher.decrypt("") + error.errorCodeName)
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_IDLE -> {
                            Tag.logTagged(StringCipher.decrypt(""))
                        }

                        Player.STATE_BUFFERING -> {
                            Tag.logTagged(StringCipher.decrypt(""))
                        }

                        // On each READY the first fully visible page is looked up; if it is not in
                        // holders the listener returns, and play() below is skipped.
                        Player.STATE_READY -> {
                            Tag.logTagged(StringCipher.decrypt(""))
                            try {
                                val adapter = detailAdapter
                                if (adapter != null) {
                                    val layoutManager = adapter.recyclerView.layoutManager
                                        ?: throw NullPointerException(StringCipher.decrypt(""))
                                    // A missing or non-linear layout manager throws here; the
                                    // catch below absorbs it and playback still starts.
                                    layoutManager as LinearLayoutManager
                                    val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
                                    if (!holders.containsKey(pos)) return
                                    val card = holders[pos]
                                    card?.holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                                    card?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.GONE
                                    val cardPaper = card?.bean
                                    if (cardPaper != null) {
                                        // Start time is reset only when the id changes: READY
                                        // again for id 5 keeps its stamp, while moving to id 7
                                        // stamps the current time. The tracking event below is
                                        // still sent on every READY.
                                        if (wallPaper?.id != cardPaper.id) {
                                            val millis = System.currentTimeMillis()
                                            cardPaper.startPlayTime = millis
                                            wallPaper = cardPaper
                                            Tag.logTagged(StringCipher.decrypt("") + wallPaper?.id + StringCipher.decrypt("") + millis, StringCipher.decrypt(""))
                                        }
                                        EventTracker.track(
                                            StringCipher.decrypt(""),
                                            EventTracker.buildEvent(
                                                first = StringCipher.decrypt(""),
                                                param1 = StringCipher.decrypt(""),
                                                param3 = StringCipher.decrypt(""),
                                                param5 = cardPaper.id.toString(),
                                            )
                                        )
                                    }
                                }
                            } catch (_: Exception) {
                            }

                            // Start the playback. 
                            if (player?.isPlaying != true) {
                                player?.play()
                            }
                        }

                        Player.STATE_ENDED -> {
                            Tag.logTagged(StringCipher.decrypt(""))
                        }
                    }
                }
            })
            prepare()
        }
    }

    /**
     * Runs only for users matching the channel check; the ad is loaded into the page's
     * flLoadDetailAd container, passed along as the ad's extra.
     */
    private fun showDetailAd(activity: Activity, holder: BaseViewHolder) {
        if (UserSessionManager.instance.matchesChannel(212)) {
            val flLoadDetailAd = holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
            AdController2.AdControllerBuilder(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                AdType.FLOW
            )
                .withExtra(flLoadDetailAd)
                .withCallback(object : AdCallback2() {
                    override fun onAdLoaded(ad: AdController2) {
                        // If the extra is not a ViewGroup, nothing is shown.
                        val container = ad.extra as? ViewGroup ?: return
                        container.removeAllViews()
                        val root = FrameLayout(activity)
                        root.background = activity.resources?.getDrawable(com.galvafen.xybz.R.drawable.bg_white_c16)
                        // 16 dp padding on left, top and right and none at the bottom, inside a
                        // frame of 296 by 286 dp.
                        root.setPadding(
                            ConvertUtils.dp2px(16f),
                            ConvertUtils.dp2px(16f),
                            ConvertUtils.dp2px(16f),
                            0,
                        )
                        container.addView(
                            root,
                            FrameLayout.LayoutParams(
                                ConvertUtils.dp2px(296f),
                                ConvertUtils.dp2px(286f)
                            )
                        )
                        val adContainer = AdContainer()
                        adContainer.setContainerView(root)
                        ad.showWithContainer(activity, adContainer)
                    }
                })
                .build()
                .show(activity)
        }
    }

    /**
     * Skipped when the adapter's wallpaperType is non-zero; a null adapter counts as 0. Without an
     * argument it waits for position 0.
     */
    fun scheduleRefresh(pos: Int = 0) {
        if ((detailAdapter?.wallpaperType ?: 0) != 0) return
        if (!holders.containsKey(pos)) {
            val message = handler.obtainMessage(MSG_REFRESH, pos, 0)
            handler.sendMessageDelayed(message, 10)
        } else {
            pauseAndRefreshViews()
        }
    }

    /**
     * Duration is now minus startPlayTime: a start of 1000 and an end of 4500 send 3500 ms as
     * param4. Nothing is sent when the start time is 0 or the clock has not moved past it, but
     * wallPaper is cleared either way.
     */
    fun reportWallPaperDuration() {
        if (wallPaper == null) {
            return
        }
        val end = System.currentTimeMillis()
        val startTime = wallPaper?.startPlayTime ?: 0L
        if (startTime != 0L && end > startTime) {
            val duration = end - startTime
            Tag.logTagged(StringCipher.decrypt("") + wallPaper?.id + StringCipher.decrypt("") + duration, StringCipher.decrypt(""))
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildEvent(
                    first = StringCipher.decrypt(""),
                    param1 = StringCipher.decrypt(""),
                    param2 = StringCipher.decrypt(""),
                    param3 = StringCipher.decrypt(""),
                    param4 = duration.toString(),
                    param5 = wallPaper?.id.toString(),
                    sex = UserSessionManager.instance.getUserSex(),
                    pids = sourceTag ?: "",
                )
            )
        }
        wallPaper = null
    }

    fun clearWallPaper() {
        wallPaper = null
    }

    /**
     * Pauses first, resets both neighbours, then loads the visible page; every lookup uses the
     * first completely visible position.
     */
    fun pauseAndRefreshViews() {

        val ctx = this.context ?: return
        player?.pause()
        val adapter = detailAdapter ?: return
        val layoutManager = adapter.recyclerView.layoutManager
            ?: throw NullPointerException(StringCipher.decrypt(""))
        layoutManager as LinearLayoutManager
        val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
        // With page 3 visible, pages 2 and 4 get their placeholder image back and their ad
        // container hidden and emptied.
        if (this.holders.containsKey(pos - 1)) {
            this.holders[pos - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            this.holders[pos - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            this.holders[pos - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        if (this.holders.containsKey(pos + 1)) {
            this.holders[pos + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            this.holders[pos + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            this.holders[pos + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        Tag.logTagged(StringCipher.decrypt(""))
        if (!this.holders.containsKey(pos)) {
            return
        }
        val holder = this.holders[pos]?.holder ?: return
        val bean = this@VideoDetailPlayer.holders[pos]?.bean ?: return
        // The pulse on the set-wallpaper button runs only for users matching this channel check.
        if (UserSessionManager.instance.matchesChannel(227)) {
            holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).startPulse()
        }
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).visibility = View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).removeAllViews()
        // A file already at the helper's path is played directly and no download starts.
        val file = File(WallPaperModuleHelper.getWallpaperFilePath(ctx, bean))

        val isExists = file.exists()
        val uri = if (isExists) {
            Tag.logTagged(StringCipher.decrypt("") + bean.designer)
            val uri = file.toUri()
            uri
        } else {
            Tag.logTagged(StringCipher.decrypt("") + bean.designer)
            if (this.holders.containsKey(pos)) {
                this.holders[pos]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
                this@VideoDetailPlayer.showDetailAd(adapter.activity, holder)
            }

            DownloadHelper.download(bean)
            // videoUrl is preferred; when it is null or empty, downloadUrl is used instead.
            if (!bean.videoUrl.isNullOrEmpty()) {
                Uri.parse(bean.videoUrl)
            } else {
                Uri.parse(bean.downloadUrl)
            }
        }

        this.playVideo(uri, holder)
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    /**
     * Only the volume changes; playback keeps running.
     */
    fun mute() {
        player?.volume = 0f
    }

    fun unmute() {
        player?.volume = 1f
    }

    /**
     * Pending refresh messages are removed first so none can reach a released player; with player
     * null, the next initPlayer builds a new one. The duration is reported last.
     */
    fun release() {
        try {
            Tag.logTagged(StringCipher.decrypt(""))
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerViewRef = null
            reportWallPaperDuration()
        } catch (_: Exception) {
        }
    }

    private companion object {
        /**
         * The what code that marks refresh messages in the handler.
         */
        const val MSG_REFRESH = 65537
    }
}
