package com.dalritro.pipi.wallpaper.vip

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag

/** Listens to the muted video of the VIP products (VipProductViewVideoPlayerProvider): a playback error is logged. */
class VipProductViewPlayerListener : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        Tag.logTagged(error.message ?: "")
    }
}
