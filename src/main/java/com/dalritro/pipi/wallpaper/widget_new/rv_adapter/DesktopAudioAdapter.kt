/*
 * Drives a desktop-audio widget in two parts. onRefresh draws the avatar, background, alpha and
 * text colour into a bitmap and makes a tap send a broadcast to AppWidget22Provider. handleIntent
 * answers that broadcast by playing the saved voice recording. Both paths read DesktopAudioConfig
 * from the settings, falling back to the type's default. The 42 type code selects the 42 layouts,
 * and every other type uses the 22 layouts. The audioPlaying flag, shared by the tap handler and
 * the player listener, blocks new playback until the player reports STATE_ENDED.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.AvatarEnumLookup
import unnamed.ExoPlayerHelper
import unnamed.StringCipher
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRenderer2
import unnamed.WidgetSettings

/**
 * 桌面音频
 */
class DesktopAudioAdapter(widgetId: Int, widgetInfo: WidgetInfo) :
    WidgetRenderer2(widgetId, widgetInfo, false) {

    companion object {
        @JvmField
        val ACTION_DESKTOP_AUDIO: String =
            StringCipher.decrypt("")
    }

    /**
     * Set true after playback starts, and back to false only when the listener sees STATE_ENDED;
     * while it is true, taps are ignored.
     */
    private var audioPlaying = false
    private val viewLogic = DesktopAudioViewLogic()

    // 音频播放控制
    private val audioPlayer by lazy { ExoPlayerHelper() }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetSettings: WidgetSettings,
        widgetInfo: WidgetInfo,
    ) {

        val inflate = LayoutInflater.from(context).inflate(
            if (setting.typeCode == WidgetType.Creativity_DesktopAudio_42.code) R.layout.view_widget_desktop_audio_42_1 else R.layout.view_widget_desktop_audio_22_1, null
        )

        var desktopAudioConfig: DesktopAudioConfig? = setting.getConfig(DesktopAudioConfig::class.java)
        if (desktopAudioConfig == null) {
            desktopAudioConfig = DesktopAudioConfig.forWidgetCode(setting.typeCode)
        }

        // The default config is passed to updateBackground alongside the stored one, giving it the
        // type's default values.
        val desktopAudioConfigCache = DesktopAudioConfig.forWidgetCode(setting.typeCode)

        with(viewLogic) {
            updateAvatar(inflate, desktopAudioConfig)
            // 贴纸部件
            updateBackground(inflate, context, desktopAudioConfig, desktopAudioConfigCache)
            // 录音进度
            updateBackgroundAlpha(inflate, context, desktopAudioConfig)
            // 倒计时录音弹窗 (开嗓)
            updateTextColor(inflate, context, desktopAudioConfig)
        }
        val view = createRemoteViews(
            context, if (setting.typeCode == WidgetType.Creativity_DesktopAudio_42.code) R.layout.layout_widget_custom_remote_temple_42 else R.layout.layout_widget_custom_remote_temple_22

        ).apply {
            val bitmap = WidgetHelper.createViewBitmap(inflate, setting)


            // 背景
            setImageViewBitmap(com.galvafen.xybz.R.id.bg, bitmap)

            // The request code is widgetId plus 1000, so widget 7 uses 1007. With
            // FLAG_UPDATE_CURRENT, each refresh of the same widget updates one PendingIntent
            // instead of adding another.
            val intentId = widgetId + 1000
            val audioIntent = Intent(context, AppWidget22Provider::class.java).apply {
                // The widget id travels as an extra so handleIntent can drop broadcasts meant for
                // other widgets.
                putExtra(
                    StringCipher.decrypt(""),
                    widgetId
                )
                action = ACTION_DESKTOP_AUDIO
            }


            // 需要交互的组件
            setOnClickPendingIntent(
                com.galvafen.xybz.R.id.rootView, PendingIntent.getBroadcast(
                    context,
                    intentId,
                    audioIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

                )
            )
        }
        appWidgetManager.updateAppWidget(widgetId, view)
    }

    override fun handleIntent(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_DESKTOP_AUDIO -> {
                // Returning while audio is playing keeps repeated taps from starting overlapping
                // playback.
                if (audioPlaying) return
                // A broadcast for another widget returns here. So does one without the extra,
                // which reads as -1.
                if (intent.getIntExtra(
                        StringCipher.decrypt(""),
                        -1
                    ) != widgetId
                ) return
                // The config is reread on every tap, so a recording saved since the last refresh
                // is still played.
                var desktopAudioConfig: DesktopAudioConfig? = setting.getConfig(DesktopAudioConfig::class.java)
                if (desktopAudioConfig == null) {
                    desktopAudioConfig = DesktopAudioConfig.forWidgetCode(setting.typeCode)
                }
                val localVoicePath = desktopAudioConfig.desktopAudio.voice.localVoicePath
                // An empty path means there is nothing to play, so the tap does nothing and
                // audioPlaying stays false.
                if (localVoicePath.isNotEmpty()) {
                    // 播放音频
                    audioPlayer.playUri(context, localVoicePath, object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            when (playbackState) {
                                Player.STATE_ENDED -> {
                                    // 播放结束
                                    audioPlaying = false
                                }
                            }
                        }
                    })

                    // audioPlaying is set only after both playUri and applyDesktopAudio have been
                    // called.
                    AvatarEnumLookup.applyDesktopAudio(context, desktopAudioConfig.desktopAudio)
                    audioPlaying = true
                }
            }
        }
    }
}
