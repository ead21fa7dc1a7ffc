package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import unnamed.VideoPlayer
import unnamed.ZeroArgFunction

/**
 * @function：VipProductView 使用的静音视频播放器
 */
class VipProductViewVideoPlayerProvider(private val context: Context) : ZeroArgFunction<VideoPlayer> {
    override fun invoke(): VideoPlayer {
        val player = VideoPlayer.AudioPlayerBuilder(context)
            .build()
        player.setRepeatMode(1)
        player.addListener(VipProductViewPlayerListener())
        player.setVolume(0F)
        return player
    }
}
