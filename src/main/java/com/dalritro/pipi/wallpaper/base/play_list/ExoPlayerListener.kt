package com.dalritro.pipi.wallpaper.base.play_list

import com.google.android.exoplayer2.Player
import unnamed.PlayerHolderProvider

/** Tells the play list when the player has drawn the first frame of the page on screen. */
class ExoPlayerListener(private val provider: PlayerHolderProvider) : Player.Listener {
    override fun onRenderedFirstFrame() {
        provider.onPlayStarted()
    }
}
