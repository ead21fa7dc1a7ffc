/*
 * Builds a new ExoPlayer on each call. Each player repeats its current item endlessly, plays muted
 * at volume 0 and reports to its own VipProductViewPlayerListener.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

/**
 * @function：VipProductView 使用的静音视频播放器
 */
class VipProductViewVideoPlayerProvider(private val context: Context) : () -> ExoPlayer {
    override fun invoke(): ExoPlayer {
        val player = ExoPlayer.Builder(context)
            .build()
        player.setRepeatMode(Player.REPEAT_MODE_ONE)
        player.addListener(VipProductViewPlayerListener())
        player.setVolume(0F)
        return player
    }
}
