/*
 * Plays one sound resource through a fresh ExoPlayer on each call. It releases any earlier player
 * first, so at most one instance exists at a time.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer

class WoodenFishSoundPlayer {
    private var player: ExoPlayer? = null

    private fun createPlayer(context: Context) {
        val builder = ExoPlayer.Builder(context)
        player = builder.build().apply {
            this.repeatMode = Player.REPEAT_MODE_OFF
            this.volume = 1.0f
        }
    }

    fun release() {
        player?.release()
        player = null
    }

    /**
     * Calling this again stops a sound still playing from the previous call.
     */
    fun play(context: Context, fish: WoodenFishSound) {
        release()
        createPlayer(context)
        player ?: return
        val resName = fish.resId.toString()
        player!!.apply {
            // The URI joins a decoded prefix, the package name and the resource id number as the
            // last path segment.
            this.setMediaItem(MediaItem.fromUri((StringDecoder.decode("") + context.packageName).toString() + "/" + resName))
            this.prepare()
            this.play()
        }
    }
}
