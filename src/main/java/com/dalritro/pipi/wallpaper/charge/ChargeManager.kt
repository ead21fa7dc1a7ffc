/*
 * Plays a stored video wallpaper as a full-screen charging animation and keeps its settings in
 * SharedPreferences. attach builds one shared ExoPlayer and, if the feature is switched on,
 * activate binds ChargeAnimServices, registers a broadcast receiver and starts a clock timer.
 * Broadcasts drive the shared isCharging and isPaused flags and ask the bound binder to show or
 * remove its charge view. The service's view comes from createFloatView, which hooks the player to
 * that view and wires its buttons back to stopPlayback and the preference toggles. Wallpaper,
 * voice, switch and settings values live under four preference keys.
 */
package com.dalritro.pipi.wallpaper.charge

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.ChargeStateEvent
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.PermissionState
import unnamed.RefreshEvent2
import unnamed.StringCipher
import com.google.android.exoplayer2.ExoPlayer

/**
 * The object keeps playerView, a real View, in a strong static field, which is why the lint
 * warning is suppressed; the float view itself is held only weakly.
 */
@SuppressLint("StaticFieldLeak")
object ChargeManager {
    /**
     * Public so other code can reach it, but startTimer is the only place here that replaces it,
     * cancelling the old one first.
     */
    var timer: Timer? = null
    /**
     * Weak so this singleton does not keep a removed window alive; getFloatView returns null once
     * it has been collected.
     */
    private var floatViewRef: WeakReference<ViewGroup>? = null

    private var player: ExoPlayer? = null
    private var playerView: StyledPlayerView? = null

    /**
     * Once set, loadWallPaper never reads preferences again, so setWallPaper must replace this
     * along with the stored JSON.
     */
    private var cachedWallPaper: WallPaperBean? = null

    private val settingsKey = StringCipher.decrypt("")
    private val wallPaperKey = StringCipher.decrypt("")
    private val voiceKey = StringCipher.decrypt("")
    private val switchKey = StringCipher.decrypt("")

    var batteryReceiver: BroadcastReceiver? = null
    var contextRef: WeakReference<Context>? = null

    /**
     * Null until onServiceConnected runs, so any show or remove request before the bind completes
     * is silently dropped.
     */
    var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null
    /**
     * Set when charging starts and cleared by stopPlayback; the third receiver branch only
     * re-shows the animation while this is true.
     */
    var isCharging = false
    /**
     * While true, charging broadcasts call placeholder instead of showing the animation.
     */
    var isPaused: Boolean = false

    var stateListener: ChargeStateListener? = null

    private var serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logDefaultTag(StringCipher.decrypt(""))
            // The cast assumes the bound service returns a ChargeAnimServices.ChargeBinder; any
            // other binder would throw ClassCastException here.
            binderRef = WeakReference(service as ChargeAnimServices.ChargeBinder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logDefaultTag(StringCipher.decrypt(""))
        }
    }

    /**
     * The player is always built here, even when the feature is switched off, so that enabling it
     * later only needs activate.
     */
    fun attach(application: Application) {
        contextRef = WeakReference(application)
        initPlayer(application)
        if (isEnabled()) {
            activate(application)
        }
    }

    /**
     * Can run more than once (setWallPaper calls it every time); the receiver and timer helpers
     * replace their earlier instances instead of stacking.
     */
    fun activate(application: Application) {
        bindChargeService(application)
        registerBatteryReceiver(application)
        startTimer()
    }

    private fun initPlayer(context: Context) {
        // Keeps a single player for the whole process, so repeated attach calls reuse it.
        if (player != null) return
        player = ExoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE loops the current wallpaper video for as long as the animation is shown.
        player?.repeatMode = Player.REPEAT_MODE_ONE

        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                // 播放的mediaItem发生变化时回调
                Tag.logDefaultTag(StringCipher.decrypt(""))
            }

            override fun onVideoSizeChanged(info: VideoSize) {
                super.onVideoSizeChanged(info)
                Tag.logDefaultTag(StringCipher.decrypt("") + info.width + StringCipher.decrypt("") + info.height)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // 播放状态发生改变时回调
                //  playbackstate有
                //  Player.STATE_IDLE 播放器已停止或播放失败。
                //  Player.STATE_BUFFERING 播放器不能立即播放内容，需要缓冲更多的数据。
                //  Player.STATE_READY 播放器能够立即从当前位置开始播放。
                //  Player.STATE_ENDED 播放器完成了所有内容的播放
                when (playbackState) {
                    // The numbers match ExoPlayer's constants: 1 is STATE_IDLE, 2 STATE_BUFFERING,
                    // 3 STATE_READY and 4 STATE_ENDED; each branch only logs.
                    1 -> {
                        Tag.logDefaultTag(StringCipher.decrypt(""));
                    }

                    2 -> {
                        Tag.logDefaultTag(StringCipher.decrypt(""));
                    }

                    3 -> {
                        Tag.logDefaultTag(StringCipher.decrypt(""));
                    }

                    4 -> {
                        Tag.logDefaultTag(StringCipher.decrypt(""));
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // 当播放错误时回调
                Tag.logDefaultTag(StringCipher.decrypt("") + error.errorCodeName)
            }
        })

        // playWhenReady plus prepare with no media item leaves the player waiting; playback starts
        // as soon as playWallPaper sets a file.
        player?.playWhenReady = true
        // Starts muted unless the voice preference was saved as true, because the preference
        // defaults to false.
        player?.volume = if (isVoiceEnabled()) 1f else 0f

        player?.prepare()
    }

    private fun bindChargeService(application: Application) {
        val intent = Intent(application, ChargeAnimServices::class.java)
        // BIND_AUTO_CREATE starts the service if needed; the result arrives later through
        // serviceConnection, not here.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }


    private fun registerBatteryReceiver(application: Application) {
        // Unregistering first means repeated activate calls leave one live receiver instead of
        // several that would each react to the same broadcast.
        if (batteryReceiver != null) {
            application.unregisterReceiver(batteryReceiver)
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(StringCipher.decrypt(""))
        intentFilter.addAction(StringCipher.decrypt(""))
        intentFilter.addAction(StringCipher.decrypt(""))
        intentFilter.addAction(StringCipher.decrypt(""))
        intentFilter.addAction(StringCipher.decrypt(""))
        intentFilter.addAction(StringCipher.decrypt(""))
        intentFilter.addAction(StringCipher.decrypt(""))
        intentFilter.addAction(StringCipher.decrypt(""))

        // Branches are matched in order and only the first match runs: start charging, stop,
        // re-show while charging, clear the pause, and set the pause.
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // 如果当前没有开启充电动画，则不处理
                if (!isEnabled()) return
                // A null intent or an unlisted action matches no branch and is ignored.
                val id = intent?.action
                when (id) {
                    StringCipher.decrypt("") -> {
                        isCharging = true
                        if (!isPaused) {
                            refreshBinder()
                        } else {
                            placeholder()
                        }
                    }

                    StringCipher.decrypt("") -> {
                        stopPlayback()
                    }

                    StringCipher.decrypt("") -> {
                        Tag.logDefaultTag(StringCipher.decrypt(""))
                        if (isCharging) {
                            if (!isPaused) {
                                refreshBinder()
                            } else {
                                placeholder()
                            }
                        }
                    }

                    StringCipher.decrypt("") -> {
                        isPaused = false
                        Tag.logDefaultTag(StringCipher.decrypt(""))
                    }

                    StringCipher.decrypt("") -> {
                        isPaused = true
                        Tag.logDefaultTag(StringCipher.decrypt(""))
                        // Pausing removes the charge view and halts the video but leaves
                        // isCharging set, so the third branch can bring it back.
                        updateAnimation()
                        pausePlayback()
                    }
                }
            }
        }

        application.registerReceiver(batteryReceiver, intentFilter)
    }


    private fun startTimer() {
        timer?.cancel()
        // Timer runs its task on a background thread, so the task posts to the UI thread before
        // touching views.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // 在主线程刷新时钟
                ThreadUtils.runOnUiThread { updateClockText() }
            }
        }, 10 * 1000, 10 * 1000)
    }

    /**
     * Shows the charge view only when a wallpaper is saved and the service binder is still
     * reachable; either missing makes this a no-op.
     */
    fun refreshBinder() {
        if (loadWallPaper() != null) {
            getBinder()?.showCharge()
        }
    }

    private fun getBinder(): ChargeAnimServices.ChargeBinder? {
        return binderRef?.get()
    }

    fun updateAnimation() {
        getBinder()?.removeChargeView()
    }

    fun placeholder() {
    }

    fun pausePlayback() {
        player?.pause()
    }

    fun play() {
        player?.play()
    }

    /**
     * 启用语音
     */
    fun enableVoice() {
        // Updates the live player at once and saves the choice, so a player built later by
        // initPlayer starts with the same volume.
        player?.volume = 1f
        SPUtils.getInstance().put(voiceKey, true)
    }

    /**
     * 禁用语音
     */
    fun disableVoice() {
        player?.volume = 0f
        SPUtils.getInstance().put(voiceKey, false)
    }

    /**
     * 语音是否启用
     */
    fun isVoiceEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(voiceKey, false)
    }


    /**
     * 开启动画
     */
    fun enable() {
        // Only flips the stored switch; setWallPaper and the receiver decide what actually runs,
        // and the receiver ignores all broadcasts while it is false.
        SPUtils.getInstance().put(switchKey, true)
    }

    /**
     * 关闭动画
     */
    fun disable() {
        // Does not stop anything by itself; onSwitchCheckedChanged follows it with stopPlayback.
        SPUtils.getInstance().put(switchKey, false)
    }


    /**
     * 保存充电配置
     */
    fun saveSettings(settings: PermissionState) {
        SPUtils.getInstance().put(settingsKey, GsonUtils.toJson(settings))
    }

    /**
     * 是否开启了动画
     */
    fun isEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(switchKey, false)
    }

    /**
     * 获取指定壁纸
     */
    private fun loadWallPaper(): WallPaperBean? {
        var wallPaperBean: WallPaperBean? = cachedWallPaper
        if (wallPaperBean == null) {
            val jsonStr = SPUtils.getInstance().getString(wallPaperKey)
            // An empty or missing value means no wallpaper has been chosen, so callers such as
            // refreshBinder and playWallPaper do nothing.
            if (TextUtils.isEmpty(jsonStr)) return null
            try {
                wallPaperBean = GsonUtils.fromJson(jsonStr, WallPaperBean::class.java)
                cachedWallPaper = wallPaperBean
            } catch (e: Exception) {
                // A parse failure returns null without caching, so the next call tries the stored
                // JSON again.
                return null
            }
        }
        return wallPaperBean
    }

    /**
     * 获取充电配置信息
     */
    fun loadSettings(): PermissionState {
        val jsonStr = SPUtils.getInstance().getString(settingsKey)
        if (TextUtils.isEmpty(jsonStr)) {
            // With nothing saved, callers get a fresh default PermissionState rather than null.
            return PermissionState()
        }
        // There is no catch here, so whatever GsonUtils.fromJson throws for a malformed string
        // reaches the caller.
        return GsonUtils.fromJson(jsonStr, PermissionState::class.java)
    }

    /**
     * 设置充电动画
     */
    fun setWallPaper(ctx: Activity, wallPaperBean: WallPaperBean) {
        // The switch is saved before activate so the new receiver accepts broadcasts straight
        // away.
        enable()
        activate(ctx.application)
        // Updating the cache before saving means the next loadWallPaper returns this bean without
        // parsing the JSON again.
        cachedWallPaper = wallPaperBean

        // 保存壁纸
        val jsonStr = GsonUtils.toJson(wallPaperBean)
        SPUtils.getInstance().put(wallPaperKey, jsonStr)
    }

    fun createFloatView(context: Context): ViewGroup {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with no parent, because the caller adds the returned view to its own window.
        val floatView = layoutInflater.inflate(R.layout.layout_float_window, null) as ViewGroup

        // 设置文案
        SpanUtils.with(floatView.findViewById(R.id.tvHint)).append(StringCipher.decrypt(""))
                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                .append(StringCipher.decrypt(""))
                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                .append(StringCipher.decrypt(""))
                .setForegroundColor(Color.parseColor(StringCipher.decrypt("")))
                .create()


        // 关闭按钮点击
        floatView.findViewById<View>(R.id.imgClose).setOnClickListener { view: View -> onCloseClicked(view) }
        // The lambdas capture this context, which startActivity uses later in onHintClicked and
        // onChangeClicked.
        floatView.findViewById<View>(R.id.tvHint).setOnClickListener { view: View -> onHintClicked(context, view) }


        // 设置按钮
        floatView.findViewById<View>(R.id.imgSet).setOnClickListener { v: View -> toggleSettingsPanel(floatView, v) }

        // 语音开关默认是否开启
        val voiceEnabled = ChargeManager.isVoiceEnabled()
        // The checkbox is set before its listener is attached, so this initial state does not call
        // onVoiceCheckedChanged, track an event or post ChargeStateEvent.
        if (voiceEnabled) {
            floatView.findViewById<CheckBox>(R.id.cbVoice).isChecked = true
            player?.volume = 1f
        } else {
            floatView.findViewById<CheckBox>(R.id.cbVoice).isChecked = false
            player?.volume = 0f
        }

        // 语音开关点击监听
        floatView.findViewById<CheckBox>(R.id.cbVoice).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> onVoiceCheckedChanged(buttonView, isChecked) }

        // 充电开关点击监听
        floatView.findViewById<CheckBox>(R.id.cbSwitch).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> onSwitchCheckedChanged(buttonView, isChecked) }

        // 切换充电效果
        floatView.findViewById<View>(R.id.tvChange).setOnClickListener { v: View -> onChangeClicked(context, v) }

        // Unhooks the player from any older view first, so only the newest float view renders the
        // video.
        if (playerView != null) {
            playerView!!.player = null
        }

        playerView = floatView.findViewById(R.id.player)
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView?.useController = false
        playerView?.player = player

        // Recorded so the timer's updateClockText can find this view without holding it strongly.
        floatViewRef = WeakReference(floatView)

        updateClockText()
        return floatView
    }

    /**
     * Only switching off stops the animation; switching on just saves the flag and waits for the
     * next charging broadcast.
     */
    private fun onSwitchCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        EventTracker.track(StringCipher.decrypt(""), EventTracker.copy(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
        if (isChecked) {
            enable()
        } else {
            disable()
            stopPlayback()
        }
    }

    private fun stopPlayback() {
        // Clearing isCharging first stops the receiver's third branch from showing the animation
        // again until a new charging broadcast sets it.
        isCharging = false
        pausePlayback()
        updateAnimation()
        // Posts RefreshEvent2 so EventBus subscribers can update after the animation stops.
        EventBus.getDefault().post(RefreshEvent2())
    }

    private fun onVoiceCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        EventTracker.track(StringCipher.decrypt(""), EventTracker.copy(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
        if (isChecked) {
            enableVoice()
            // 通知已开启声音
            EventBus.getDefault().post(ChargeStateEvent(true))
        }else{
            disableVoice()
            // 通知已关闭声音
            EventBus.getDefault().post(ChargeStateEvent(false))
        }
    }

    private fun toggleSettingsPanel(floatView: ViewGroup, view: View) {
        val llSwitchRoot = floatView.findViewById<LinearLayout>(R.id.llSwitchRoot)
        // Anything other than VISIBLE, including INVISIBLE, is treated as hidden and becomes
        // VISIBLE.
        if (llSwitchRoot.visibility == View.VISIBLE) {
            llSwitchRoot.visibility = View.GONE
        } else {
            llSwitchRoot.visibility = View.VISIBLE
        }
    }

    private fun onCloseClicked(view: View) {
        EventTracker.track(StringCipher.decrypt(""), EventTracker.copy(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
        stopPlayback()
    }

    private fun onHintClicked(context: Context, view: View) {
        // 跳转并关闭动画
        val intent = Intent(context, AppSwitchActivity::class.java)
        // NEW_TASK is needed because the context may be the application or a service rather than
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        stopPlayback()
    }

    private fun onChangeClicked(context: Context, view: View) {
        EventTracker.track(StringCipher.decrypt(""), EventTracker.copy(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")))
        // 应用在前台时直接关闭，否则先打开桌面
        if (AppUtils.isAppForeground()) {
            stopPlayback()
        } else {
            val intent = Intent(context, MyLauncherActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            stopPlayback()
        }
    }

    fun playWallPaper(context: Context) {
        if (loadWallPaper() == null) return
        // 如果壁纸文件还不存在，则不管
        val wallpaperFilePath = WallPaperModuleHelper.getWallpaperFilePath(context, loadWallPaper()!!)
        val file = File(wallpaperFilePath)
        // A missing file leaves the player on its previous item, or on no item at all, instead of
        // failing.
        if (file.exists()) {
            val fileUri = Uri.fromFile(file)

            val mediaItem = MediaItem.fromUri(fileUri)
            player?.setMediaItem(mediaItem)

            player?.play()
        }
    }

    private fun updateClockText() {
        val floatView = getFloatView()
        // Does nothing until createFloatView has run, and again once the weak reference has been
        // cleared.
        if (floatView != null) {
            val date = Date()
            val timeFormat = SimpleDateFormat(StringCipher.decrypt(""), Locale.CHINA)
            val dateFormat = SimpleDateFormat(StringCipher.decrypt(""), Locale.CHINA)

            val time = timeFormat.format(date)
            val dateStr = dateFormat.format(date)
            val bm = contextRef?.get()?.getSystemService(StringCipher.decrypt("")) as BatteryManager?

            val batteryStatus = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: StringCipher.decrypt("")
            floatView.findViewById<TextView>(R.id.tvTime).text = time
            floatView.findViewById<TextView>(R.id.tvDate).text = dateStr
            floatView.findViewById<TextView>(R.id.tvChargeNum).text = StringCipher.decrypt("") + batteryStatus + "%"
        }
    }

    /**
     * 获取时钟UI
     */
    private fun getFloatView(): ViewGroup? {
        // Null when no float view was ever created or it has been garbage collected.
        return floatViewRef?.get()
    }

    /**
     * Subclasses implement onStateChanged; the stateListener field holds one instance, but nothing
     * shown here calls it.
     */
    abstract class ChargeStateListener {
        abstract fun onStateChanged()
    }

}
