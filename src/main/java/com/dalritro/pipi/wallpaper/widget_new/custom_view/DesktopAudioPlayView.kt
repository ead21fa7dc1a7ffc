/*
 * A status button for one AudioItem with four exclusive looks: a stop icon while playing, a
 * percentage while downloading, a play icon once both local paths are set, or a download icon
 * otherwise. bindAudio stores the item and redraws at once. refreshStatus runs only from
 * bindAudio, so progress or play changes show only when the item is bound again. Taps on the play
 * and download icons pass the item's bean to callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import unnamed.AudioItem

class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    private val playIcon: ImageView
    private val stopIcon: ImageView
    private val downloadIcon: ImageView
    private val progressText: TextView
    private var audioItem: AudioItem? = null
    var callback: PlayCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play, this)
        playIcon = findViewById(R.id.ivStatusPlay)
        stopIcon = findViewById(R.id.ivStatusPlayStop)
        downloadIcon = findViewById(R.id.ivStatusDownload)
        progressText = findViewById(R.id.tvStatusDownloadProgress)

        playIcon.setOnClickListener {
            val audioBean = audioItem?.bean ?: return@setOnClickListener
            // Play is forwarded only when a local voice file path exists. The play icon's
            // visibility also needs a local icon path.
            if (audioBean.localVoicePath.isNotEmpty()) {
                callback?.onPlay(audioBean)
            }
        }
        downloadIcon.setOnClickListener {
            val audioBean = audioItem?.bean ?: return@setOnClickListener
            callback?.onDownload(audioBean)
        }
    }

    /**
     * The checks run in priority order: playing, then downloading, then locally available, then
     * the download fallback. Each branch sets all four views, so no earlier state is left showing.
     */
    private fun refreshStatus() {
        val audio = audioItem ?: return
        val bean = audio.bean
        if (audio.isPlaying()) {
            playIcon.visibility = View.GONE
            stopIcon.visibility = View.VISIBLE
            downloadIcon.visibility = View.GONE
            progressText.visibility = View.GONE
            progressText.text = ""
            return
        }
        if (audio.isDownloading()) {
            playIcon.visibility = View.GONE
            stopIcon.visibility = View.GONE
            downloadIcon.visibility = View.GONE
            progressText.visibility = View.VISIBLE
            // For example, progress 45 displays "45%".
            progressText.text = "${audio.progress}%"
            return
        }
        if (bean.localVoicePath.isNotEmpty() && bean.localIconPath.isNotEmpty()) {
            playIcon.visibility = View.VISIBLE
            stopIcon.visibility = View.GONE
            downloadIcon.visibility = View.GONE
            progressText.visibility = View.GONE
            progressText.text = ""
            return
        }
        playIcon.visibility = View.GONE
        stopIcon.visibility = View.GONE
        downloadIcon.visibility = View.VISIBLE
        progressText.visibility = View.GONE
        progressText.text = ""
    }

    fun bindAudio(item: AudioItem) {
        this.audioItem = item
        refreshStatus()
    }

    interface PlayCallback {
        fun onPlay(bean: DesktopAudioBean)
        fun onDownload(bean: DesktopAudioBean)
        fun onCancel(bean: DesktopAudioBean)
    }
}
