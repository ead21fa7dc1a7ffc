/*
 * Plays one media URI at a time through a fresh ExoPlayer. Each play call first releases the
 * previous player, then builds a new one with repeat off and full volume, sets the item, prepares
 * it, adds the caller's listener and starts it. The owner calls release when done to free the
 * player.
 */
package unnamed

import android.content.Context

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer

class ExoPlayerHelper {

    private var player: ExoPlayer? = null

    private fun initPlayer(context: Context) {
        val builder = ExoPlayer.Builder(context)
        player = builder.build().apply {
            setRepeatMode(Player.REPEAT_MODE_OFF)
            setVolume(1.0f)
        }
    }

    private fun startPlayback(context: Context, uri: String, listener: Player.Listener) {
        release()
        initPlayer(context)
        player?.let {
            it.setMediaItem(MediaItem.fromUri(uri))
            it.prepare()
            it.addListener(listener)
            it.play()
        }
    }

    fun playUri(context: Context, uri: String, listener: Player.Listener) {
        startPlayback(context, uri, listener)
    }

    fun playRawResource(context: Context, resId: Int, listener: Player.Listener) {
        // The URI is a decoded prefix followed by the package name and the resource id.
        val uri = StringCipher.decrypt("") + context.packageName + "/" + resId
        startPlayback(context, uri, listener)
    }

    fun release() {
        player?.release()
        player = null
    }
}
