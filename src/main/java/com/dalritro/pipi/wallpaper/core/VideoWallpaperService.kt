/*
 * Runs a video live wallpaper. The service makes a VideoEngine for each onCreateEngine call and
 * keeps only the newest one as activeEngine, which onStartCommand uses to turn intent actions into
 * refresh, mute or unmute calls. Each engine owns an ExoPlayer and posts almost every player call
 * to that player's application looper through a Handler, so player work runs on that one thread
 * while engine callbacks arrive on theirs. A mode in the companion object, shared by all engines,
 * decides what a refresh loads: in single mode the current wallpaper from WallPaperModuleHelper,
 * in multiclass mode the next item of the saved list, which a timer or a double tap can also
 * advance. Playback follows visibility, playing when shown and pausing when hidden, with the
 * volume taken from the muted setting.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCipher
import com.google.android.exoplayer2.ExoPlayer
import unnamed.WallpaperChangedEvent

class VideoWallpaperService : WallpaperService() {

    companion object {
        private val TAG = StringCipher.decrypt("")

        /**
         * EXTRA_ACTION is the intent extra that onStartCommand reads, and the three ACTION_ values
         * are matched against it.
         */
        @JvmField
        val EXTRA_ACTION = StringCipher.decrypt("")
        @JvmField
        val ACTION_RESUME = StringCipher.decrypt("")
        @JvmField
        val ACTION_PAUSE = StringCipher.decrypt("")
        @JvmField
        val ACTION_NEXT = StringCipher.decrypt("")

        /**
         * Static, so it is shared by every engine in the process and starts as SINGLE; refresh and
         * onTouchEvent read it, while prepare and setSingleMode switch it.
         */
        private var currentMode: WallpaperMode = WallpaperMode.SINGLE

        // True when this service is the live wallpaper currently set on the device
        private fun isWallpaperActive(context: Context?): Boolean {
            // Both the service class name and the package must match, ignoring case, so a live
            // wallpaper from another service or app counts as inactive; a wallpaper with no
            // wallpaperInfo also returns false.
            WallpaperManager.getInstance(context)?.let { manager ->
                val wallpaperInfo = manager.wallpaperInfo
                if (wallpaperInfo != null && context != null
                    && VideoWallpaperService::class.java.name.equals(wallpaperInfo.serviceName, true)
                    && context.packageName.equals(wallpaperInfo.packageName, true)
                ) {
                    return true
                }
            }
            return false
        }

        /**
         * The new mode takes effect only at the next refresh; nothing is reloaded here.
         */
        fun prepare() {
            currentMode = WallpaperMode.MULTICLASS
        }

        // Sends a command to the service, only while it is the active wallpaper
        fun start(context: Context) {
            if (!isWallpaperActive(context)) {
                return
            }
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startService(intent)
        }

        // Sends a command to the service without checking whether it is the active wallpaper
        fun sendCommand(context: Context) {
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startService(intent)
        }

        // Sends a further command to the service, only while it is the active wallpaper
        fun stop(context: Context) {
            if (!isWallpaperActive(context)) {
                return
            }
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            context.startService(intent)
        }

        fun setSingleMode() {
            currentMode = WallpaperMode.SINGLE
        }

        fun currentMode() = currentMode
    }

    /**
     * Only the engine created last is kept, so service commands reach just that engine.
     */
    private var activeEngine: VideoEngine? = null

    /**
     * Set on the player thread by loadWallpaper after the new item is queued; the error listener
     * reports its id.
     */
    private var currentWallpaper: WallPaperBean? = null

    override fun onCreateEngine(): Engine {
        Log.e(TAG, StringCipher.decrypt(""))
        val engine = VideoEngine()
        activeEngine = engine
        return engine
    }

    /**
     * super.onDestroy is posted to the player's looper, so it runs after player work already
     * queued there; destroyPlayer then queues the release behind it.
     */
    override fun onDestroy() {
        activeEngine?.getPlayerLooper()?.let {
            Handler(it).post { super.onDestroy() }
        }
        activeEngine?.destroyPlayer()
    }

    /**
     * Commands are ignored until an engine exists. Resume reloads with syncCover true, pause only
     * sets the volume to 0 and next only sets it to 1; neither of the last two changes playback.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && activeEngine != null) {
            when (intent.getStringExtra(EXTRA_ACTION)) {
                ACTION_RESUME -> {
                    activeEngine!!.refresh(true)
                }
                ACTION_PAUSE -> {
                    activeEngine!!.mute()
                }
                ACTION_NEXT -> {
                    activeEngine!!.unmute()
                }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    inner class VideoEngine : Engine() {

        private var wallpaperList: ArrayList<WallPaperBean>? = null
        /**
         * Position in the saved list of the next wallpaper to load. nextWallpaper uses it modulo
         * the list size and then adds one, and syncIndex resets it from the saved bean.
         */
        private var currentIndex = -1
        /**
         * Replaced with a new Timer on each start, cancelled when a single wallpaper loads.
         */
        private var autoSwitchTimer: Timer? = null

        private var gestureDetector: GestureDetector? = null

        private var player: ExoPlayer? = null

        fun getWallpaperList() = wallpaperList

        fun getCurrentIndex() = currentIndex

        fun getTimer() = autoSwitchTimer

        fun setWallpaperList(list: ArrayList<WallPaperBean>?) {
            wallpaperList = list
        }

        fun setCurrentIndex(i: Int) {
            currentIndex = i
        }

        fun setTimer(timer: Timer?) {
            autoSwitchTimer = timer
        }

        /**
         * Null before initPlayer and after destroy; callers use it to reach the player's thread.
         */
        fun getPlayerLooper() = player?.applicationLooper

        private fun initPlayer() {
            if (Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }

            // The player is bound to the calling thread's looper, or to the main looper if the
            // thread has none, and every later player call is posted to that looper.
            player = ExoPlayer.Builder(this@VideoWallpaperService)
                .setLooper(Looper.myLooper() ?: Looper.getMainLooper())
                .build()
            // Setup runs on that looper; repeat-one makes a single video loop endlessly.
            player?.applicationLooper?.let {
                Handler(it).post {
                    player?.setRepeatMode(Player.REPEAT_MODE_ONE)
                    player?.addListener(object : Player.Listener {
                        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                            super.onMediaItemTransition(mediaItem, reason)
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""))
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            super.onPlayerError(error)
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + error.errorCodeName)
                            // A failed item is stopped. Once a wallpaper has been loaded, the
                            // failure is reported with that wallpaper's id, the current category
                            // name (empty when there is none) and the error code name.
                            player?.stop()
                            currentWallpaper?.let {
                                EventTracker.track(StringCipher.decrypt(""), EventTracker.buildParams(StringCipher.decrypt(""),
                                    StringCipher.decrypt(""),
                                    refer = StringCipher.decrypt(""),
                                    cate = DetailPresenter.currentCategory?.name ?: "",
                                    recId = it.id.toString(),
                                    reasonInt = error.errorCodeName))
                            }
                        }

                        override fun onPlaybackStateChanged(state: Int) {
                            super.onPlaybackStateChanged(state)
                            when (state) {
                                Player.STATE_IDLE -> {
                                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""))
                                }
                                Player.STATE_BUFFERING -> {
                                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""))
                                }
                                // Once prepared, playback starts only if the engine is visible, so
                                // a hidden engine stays paused.
                                Player.STATE_READY -> {
                                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""))
                                    // 如果处于可显示状态
                                    if (isVisible) {
                                        player?.play()
                                    }
                                }
                                Player.STATE_ENDED -> {
                                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""))
                                }
                            }
                        }
                    })
                    Tag.logTagged(StringCipher.decrypt(""))
                    player?.prepare()
                }
            }
        }

        /**
         * The player is built here, before any surface callback, so onSurfaceCreated finds it
         * ready to receive the surface.
         */
        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.logTagged(StringCipher.decrypt("") + Thread.currentThread().name)
            initPlayer()
            initGestureDetector()
        }

        /**
         * The release is posted to the player's thread, but the field is cleared at once, so later
         * engine calls see null and do nothing.
         */
        override fun onDestroy() {
            super.onDestroy()
            Tag.logTagged(StringCipher.decrypt("") + Thread.currentThread().name)
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    player.release()
                }
            }
            player = null
        }

        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            super.onOffsetsChanged(
                xOffset,
                yOffset,
                xOffsetStep,
                yOffsetStep,
                xPixelOffset,
                yPixelOffset
            )
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            Tag.logTagged(StringCipher.decrypt("") + Thread.currentThread().name)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.logTagged(StringCipher.decrypt("") + Thread.currentThread().name)
            // refresh(false) reloads without posting the change event; in multiclass mode it also
            // resyncs the index from the saved bean.
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    // Attach the new surface, then reload the wallpaper onto it
                    player.setVideoSurfaceHolder(holder)
                    refresh(false)
                }
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.logTagged(StringCipher.decrypt("") + Thread.currentThread().name)
            // Stopping drops the media but keeps the player, so a new surface can reload through
            // onSurfaceCreated.
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    player.stop()
                }
            }
        }

        /**
         * Touches reach the detector only in multiclass mode, so double taps do nothing in single
         * mode.
         */
        override fun onTouchEvent(event: MotionEvent?) {
            if (currentMode() != WallpaperMode.MULTICLASS) {
                return
            }
            if (gestureDetector != null) {
                gestureDetector?.onTouchEvent(event)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.logTagged(StringCipher.decrypt("") + Thread.currentThread().name)
            Tag.logTagged(StringCipher.decrypt("") + isVisible)
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    // The volume is applied again each time the wallpaper is shown, so a
                    // muted-setting change made while hidden takes effect; play and pause are
                    // skipped when the player is already in that state.
                    if (visible) {
                        val shouldMute = WallPaperModuleHelper.isVideoMuted
                        Tag.logTagged(StringCipher.decrypt("") + shouldMute)
                        if (shouldMute) {
                            player.setVolume(0f)
                        } else {
                            player.setVolume(1f)
                        }

                        if (!player.isPlaying) {
                            Tag.logTagged(StringCipher.decrypt(""))
                            player.play()
                        }
                    } else {
                        if (player.isPlaying) {
                            Tag.logTagged(StringCipher.decrypt(""))
                            player.pause()
                        }
                    }
                }
            }
        }

        private fun initGestureDetector() {
            gestureDetector = GestureDetector(
                baseContext,
                object : GestureDetector.SimpleOnGestureListener() {
                    // Switches only when auto change is on and its mode is double click; returning
                    // the superclass result, which is false, leaves the event unconsumed.
                    override fun onDoubleTap(e: MotionEvent?): Boolean {
                        MulticlassWallpaperSetHelper.apply {
                            if (this.isAutoChangeEnabled() && this.getAutoMode() == AutoMode.DOUBLE_CLICK) {
                                Tag.logTagged(StringCipher.decrypt(""))
                                nextWallpaper(false)
                            }
                        }
                        return super.onDoubleTap(e)
                    }
                })
        }

        /**
         * Sets full volume regardless of the muted setting; the next show or load applies that
         * setting again.
         */
        fun unmute() {
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    player.setVolume(1f)
                }
            }
        }

        /**
         * Uses the saved bean's index, or 0 when no bean is saved, so the next nextWallpaper call
         * starts at that position.
         */
        fun syncIndex() {
            MulticlassWallpaperSetHelper.getSavedBean().let {
                currentIndex = it?.index ?: 0
            }
        }

        // 多类壁纸方式设置，需要重置时间周期
        fun refresh(syncCover: Boolean) {
            // In multiclass mode this resyncs and loads the item at the saved index, which also
            // restarts the timer; otherwise it loads the single current wallpaper, which cancels
            // the timer.
            when (currentMode()) {
                WallpaperMode.MULTICLASS -> {
                    syncIndex()
                    nextWallpaper(syncCover)
                }

                else -> {
                    loadSingleWallpaper(syncCover)
                }
            }
        }

        /**
         * 启动循环切换壁纸
         */
        private fun startAutoSwitchTimer() {
            autoSwitchTimer?.cancel()
            autoSwitchTimer = Timer()

            // Example: SIX_HOUR gives 6*60*60*1000 = 21,600,000 ms, used as both the first delay
            // and the repeat period. Modes without a period, such as DOUBLE_CLICK, give 0 and
            // leave the new timer unscheduled.
            val period = when (MulticlassWallpaperSetHelper.getAutoMode()) {
                AutoMode.ONE_HOUR -> {
                    60 * 60 * 1000L
                }

                AutoMode.SIX_HOUR -> {
                    6 * 60 * 60 * 1000L
                }

                AutoMode.TEN_HOUR -> {
                    10 * 60 * 60 * 1000L
                }

                else -> {
                    0L
                }
            }
            if (period == 0L) {
                return
            }
            Tag.logTagged(StringCipher.decrypt("") + period)
            // The task runs on the Timer's own thread; the player calls inside loadWallpaper are
            // still posted to the player's looper.
            autoSwitchTimer?.schedule(object : TimerTask() {
                override fun run() {
                    nextWallpaper(false)
                }
            }, period, period)
        }

        /**
         * 使用了 索引值
         */
        fun nextWallpaper(syncCover: Boolean = false) {
            Tag.logTagged(StringCipher.decrypt(""))
            MulticlassWallpaperSetHelper.getSavedBean()?.wallpapers?.let { list ->
                if (list.size == 0) {
                    return
                }
                if (player == null) {
                    return
                }
                // The index grows without wrapping, and the modulo keeps the position in range.
                // Example: with 3 items and currentIndex 4, item 1 loads and the index becomes 5.
                val wallPaperBean = list[currentIndex % list.size]
                loadWallpaper(wallPaperBean, syncCover)
                currentIndex += 1
                // The timer restarts after every switch, including one made by a double tap, so
                // the full period counts from the latest change.
                if (MulticlassWallpaperSetHelper.isAutoChangeEnabled()) {
                    startAutoSwitchTimer()
                }
            }
        }

        fun loadSingleWallpaper(syncCover: Boolean = false) {
            // Any multiclass timer is stopped first, even when no current wallpaper is found.
            autoSwitchTimer?.cancel()

            val bean = WallPaperModuleHelper.getCurrentWallpaper() ?: return
            if (player == null) {
                return
            }
            loadWallpaper(bean, syncCover)
        }

        private fun loadWallpaper(bean: WallPaperBean, syncCover: Boolean = false) {
            // A bean with no local path, or an empty one, is skipped, and the current video keeps
            // playing.
            val path = bean.localPathBean?.path ?: ""
            Tag.logTagged(StringCipher.decrypt("") + path)
            if (TextUtils.isEmpty(path)) {
                return
            }

            player?.let { player ->
                Handler(player.applicationLooper).post {
                    // On the player thread this replaces the item, crops the video to fill the
                    // surface, applies the muted setting and prepares; play or pause follows
                    // visibility at that moment.
                    player.setMediaItem(MediaItem.fromUri(path))
                    player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                    player.setVolume(if (WallPaperModuleHelper.isVideoMuted) 0f else 1f)
                    player.prepare()
                    if (isVisible) {
                        player.play()
                    } else {
                        player.pause()
                    }
                    // currentWallpaper changes only after the new item is set. The change event is
                    // posted only for syncCover calls, and in this class only the resume command
                    // passes true.
                    currentWallpaper = bean
                    if (syncCover) {
                        EventBus.getDefault().post(WallpaperChangedEvent())
                    }
                }
            }
        }

        /**
         * Called from the service's onDestroy. The release is posted, an exception from it is
         * printed rather than thrown, and the field is cleared at once.
         */
        fun destroyPlayer() {
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    try {
                        player.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            player = null
        }

        /**
         * 静音
         */
        fun mute() {
            // Like unmute, this lasts only until a show or a load applies the muted setting again.
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    player.setVolume(0f)
                }
            }
        }
    }
}
