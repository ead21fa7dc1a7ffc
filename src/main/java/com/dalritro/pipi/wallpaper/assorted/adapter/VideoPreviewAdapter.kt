/*
 * Shows one page per item with its cover image and plays one page at a time through a single
 * looping ExoPlayer that all pages share. onBindViewHolder records each bound holder by position,
 * and play looks that holder up and moves the player's output from the previous view to it. play
 * loads the cached file when it exists and the remote URL otherwise. PreloadHelper downloads into
 * the same path that cacheFile derives, so a later play finds the file. The player is created
 * once, lazily, and release frees it.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.io.File
import com.liulishuo.filedownloader.FileDownloader
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer

/**
 * The assorted bundle's demo videos, one page each: the cover until the page plays, one shared looping player,
 * and the next pages' videos fetched ahead into the app's video cache.
 */
class VideoPreviewAdapter(private val context: Context) : RecyclerView.Adapter<VideoPreviewAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val playerView: StyledPlayerView = view.findViewById(R.id.surfaceView)
        val cover: ImageView = view.findViewById(R.id.imgCover)
    }

    /** Fetches the videos of the pages after the one playing. */
    inner class PreloadHelper {
        /**
         * The number of pages after the current one to fetch; it stays 0, so nothing is fetched,
         * until setPreloadCount is called.
         */
        private var count = 0

        fun setPreloadCount(count: Int) {
            this.count = count
        }

        fun preloadAfter(position: Int) {
            // The range is clamped to the last index: with position 3, count 2 and 10 items it
            // fetches 4 and 5, and on the last page the range is empty.
            for (i in position + 1..minOf(position + count, items.size - 1)) {
                val url = items[i].videoUrl
                val file = cacheFile(url)
                // Skips items without a URL and videos already in the cache.
                if (url.isNotEmpty() && !file.exists()) {
                    FileDownloader.getImpl().create(url).setPath(file.absolutePath).start()
                }
            }
        }
    }

    private val items = ArrayList<AssortedWallpaperBean>()
    /**
     * The holder last bound at each position, so play can reach a page's views by index; a rebind
     * replaces an entry, and no entry is ever removed.
     */
    private val holders = HashMap<Int, Holder>()
    private val preloadHelper = PreloadHelper()
    private var playingView: StyledPlayerView? = null
    /**
     * Built on first use. REPEAT_MODE_ONE loops the current video, and playWhenReady starts it as
     * soon as it is prepared.
     */
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
        }
    }

    fun getPreloadHelper() = preloadHelper

    fun setItems(list: List<AssortedWallpaperBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItems(): List<AssortedWallpaperBean> = items

    /**
     * The file name comes from the URL's hashCode, so preload and play map the same URL to the
     * same file.
     */
    private fun cacheFile(url: String) =
        File(WallPaperModuleHelper.getVideoCacheBase(context), "assorted_${url.hashCode()}.mp4")

    /** Plays the page's video (from the cache when it is there) in that page's player view. */
    fun play(position: Int) {
        if (position !in items.indices) return
        val holder = holders[position] ?: return
        // Detaches the shared player from the previous page's view so it renders only into the new
        // page.
        playingView?.player = null
        // Shows every known cover again, so the page that stops playing goes back to its still
        // image.
        holders.values.forEach { it.cover.visibility = View.VISIBLE }
        holder.playerView.player = player
        playingView = holder.playerView
        val url = items[position].videoUrl
        val file = cacheFile(url)
        // A cached video plays from its file URI; otherwise it streams from its URL.
        player.setMediaItem(if (file.exists()) MediaItem.fromUri(file.toURI().toString()) else MediaItem.fromUri(url))
        player.prepare()
        player.play()
        holder.cover.visibility = View.GONE
        // Each play is followed by a preload, so fetching moves ahead as the user pages.
        preloadHelper.preloadAfter(position)
    }

    fun release() {
        playingView?.player = null
        player.release()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_assorted_video_preview, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holders[position] = holder
        // Set back to visible because a recycled holder may come from the playing page, whose
        // cover was hidden.
        holder.cover.visibility = View.VISIBLE
        Glide.with(holder.cover).load(items[position].imgUrl).into(holder.cover)
    }

    override fun getItemCount() = items.size
}
