/*
 * Runs the make flow for videos: the chosen file plays as a looping preview in an ExoPlayer, is
 * copied into app-specific external storage on save, and is applied as a video wallpaper on
 * upload. The player is built on first use and follows the lifecycle: it plays in onStart, pauses
 * in onStop and is stopped and released in onDestroy. doUpload and onActivityResult share request
 * code 0x01f4. A result with that code that finds the video wallpaper active opens the same
 * success dialog that doUpload can show.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.io.File
import unnamed.BitmapFileHelper
import unnamed.DialogHelper
import com.google.android.exoplayer2.MediaItem
import unnamed.StringCipher
import com.google.android.exoplayer2.ExoPlayer

open class MakeVideoActivity : com.dalritro.pipi.wallpaper.make.MakeBaseActivity() {
    /**
     * Lazy, so the player is built only when first used. After onDestroy releases it, any further
     * access returns that same released instance.
     */
    private val playerLazy = lazy { ExoPlayer.Builder(this).build() }
    /**
     * Open so subclasses can override it. When it is false, READY still starts playback, but
     * nothing here attaches the player to playerView.
     */
    open var playerReady = true
    val player: ExoPlayer get() = playerLazy.value
    open val playerView: StyledPlayerView get() = findViewById<StyledPlayerView>(R.id.makeVideoPlayer)

    override fun getMaxSize(): Long {
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        return 50 * 1024 * 1024L
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_video
    }

    override fun getMediaType(): Int {
        return 0
    }

    override fun getEventName(): String {
        return StringCipher.decode("")
    }

    override fun getFilePrefix(): String {
        return StringCipher.decode("")
    }

    override fun getEventPage(): String {
        return StringCipher.decode("")
    }

    override fun getSourceName(): String {
        return StringCipher.decode("")
    }

    override fun getMakeTypeTag(): String {
        return StringCipher.decode("")
    }

    override fun saveFile() {
        // The name comes from getVideoFileName, the same call doUpload passes on, so the saved
        // copy and the applied wallpaper use one file name.
        val filePath = getExternalFilesDir(StringCipher.decode(""))?.absolutePath + File.separator + getVideoFileName()
        val copyFile = BitmapFileHelper.copyFile(getParameters()?.path, filePath)
        if (copyFile) {
            Tag.logDefaultTag(StringCipher.decode("") + filePath)
            super.saveFile()
        } else {
            showSaveError()
        }
    }
    override fun doUpload() {
        // The dialog only appears when a video wallpaper is already active. The apply call below
        // runs in either case.
        if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            DialogHelper.Builder(this).dismissOnBackPressed(false).asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getEventPage())).show()
        }
        // 0x01f4 is 500, the code that onActivityResult checks.
        WallPaperModuleHelper.applyUserMadeWallpaper(this, getVideoFileName(), 0x01f4)
    }

    override fun initListeners() {
        // 1: repeat the current item
        player.setRepeatMode(Player.REPEAT_MODE_ONE)
        // The listener is added before setMediaItem and prepare, so it sees the first transition
        // to READY.
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    // 3: ready to play
                    3 -> {
                        if (playerReady) {
                            playerView.useController = false
                            // 4: zoom to fill the view
                            playerView.resizeMode = 4
                            playerView.player = player
                        }
                        player.play()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Toast.makeText(applicationContext, StringCipher.decode(""), Toast.LENGTH_SHORT).show()
            }

        })
        // The !! throws before prepare if there are no parameters or no path.
        player.setMediaItem(MediaItem.fromUri(getParameters()?.path!!))
        // 2: scale to fit with cropping
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        player.prepare()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.stop()
        player.release()
    }

    override fun onStart() {
        super.onStart()
        player.play()
    }

    override fun onStop() {
        super.onStop()
        player.pause()
    }

    fun getVideoFileName(): String {
        // The extension is looked up from the MIME type, so video/mp4 gives mp4. An unknown or
        // null type gives null, which StringBuffer appends as the text null.
        val suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(getParameters()?.mimeType)
        return StringBuffer(getParameters()?.id).append(StringCipher.decode("")).append(StringCipher.decode("")).append(StringCipher.decode(""))
            .append(suffix).toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, or a return while the video wallpaper is not active, only reach the
        // base class handling.
        if (requestCode == 0x01f4 && WallPaperModuleHelper.isVideoWallpaperActive(this)) {

            Log.e(StringCipher.decode(""), StringCipher.decode(""))
            DialogHelper.Builder(this).dismissOnBackPressed(false).asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getEventPage())).show()
        }
    }
}
