/*
 * Runs the header of a theme detail screen. It shows a horizontally paging carousel of preview
 * images with a row of dot indicators beneath it, and an area that shows either a looping muted
 * video or a still image for a chosen wallpaper. The constructor stores the activity, root view
 * and theme, then calls execute(). loadData hands the theme's carousels list to both adapters, and
 * an idle-scroll listener moves the highlighted dot to the current page. The lazily built
 * ExoPlayer renders into the playerView TextureView, and its video-size callback recomputes a crop
 * transform. releasePlayer frees the player, while release() does nothing.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import kotlin.math.max
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.BaseViewDelegate
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.exoplayer2.ExoPlayer

class ThemeDetailHeaderView : BaseViewDelegate {

    var activity: AppCompatActivity

    var rootView: View

    var themeBean: ThemeBean


    constructor(context: AppCompatActivity, rootView: View, themeBean: ThemeBean) : super() {
        activity = context
        this.rootView = rootView
        this.themeBean = themeBean
        // The three fields are assigned before execute() so that whatever it invokes on this
        // object already sees them set.
        execute()
    }

    private val adapter by lazy {
        Adapter()
    }

    private val indexAdapter by lazy {
        IndexAdapter()
    }

    /**
     * The player is built on first access. REPEAT_MODE_ONE loops the current item, playWhenReady
     * starts playback as soon as it is prepared, and volume 0 mutes it.
     */
    private val exoPlayer by lazy {
        ExoPlayer.Builder(activity)
            .build()
            .apply {
                repeatMode = Player.REPEAT_MODE_ONE
                playWhenReady = true
                volume = 0F
            }
    }

    override fun addListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This only acts once scrolling settles, when the snap helper has left one page
                // filling the list. Its first completely visible position is then the current
                // page, so after swiping to the third image it is 2. If no item is fully visible
                // the value is -1 and no dot matches.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                    val linearLayoutManager = layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition: Int = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    indexAdapter.apply {
                        setSelectedPosition(firstVisibleItemPosition)
                        // Every dot is rebound so the previously highlighted one is redrawn
                        // unselected.
                        notifyDataSetChanged()
                    }
                }
            }
        })

        exoPlayer.addListener(object : Player.Listener {
            // This runs when the decoded video dimensions become known or change. The safe call
            // skips the work if the layout has no playerView.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                rootView.findViewById<TextureView>(R.id.playerView)
                    ?.apply {

                        applyScaleTransform(
                            this,
                            measuredWidth.toFloat(),
                            measuredHeight.toFloat(),
                            videoSize.width.toFloat(),
                            videoSize.height.toFloat()
                        )
                    }
            }
        })
    }

    override fun loadData() {
        // A null list leaves both adapters untouched. Both receive the same list, so dot i always
        // corresponds to page i.
        themeBean.carousels?.let {
            adapter.setNewData(it)
            indexAdapter.setNewData(it)
        }
    }

    override fun initViews() {
        exoPlayer.setVideoTextureView(rootView.findViewById(R.id.playerView))
        // The snap helper makes each fling settle on a single item, which the scroll listener's
        // first-visible lookup depends on.
        PagerSnapHelper().attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@ThemeDetailHeaderView.adapter
        }
        adapter.apply {
            // The load-more threshold is set to three items before the end of the list.
            loadMoreModule.preLoadNumber = 3
        }
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = indexAdapter
        }
    }

    inner class Adapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
            Glide.with(context)
                .load(bean.url)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
    }

    inner class IndexAdapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {
        /**
         * This is the position of the highlighted dot. It starts at 0, so the first dot is lit
         * before any scroll.
         */
        private var selectedPosition: Int = 0

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
            // The selected dot gets the opaque white circle and every other dot gets the
            // translucent one.
            if (selectedPosition == holder.layoutPosition) {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }
    }

    /**
     * Computes a centre-crop transform that covers the view while keeping the video's aspect
     * ratio. For a 1080x1920 view and a 1920x1080 video: scaleX is 0.5625 and scaleY is 1.778, so
     * scale is 1.778. The final factors are 1.778 and 0.5625, giving a combined matrix scale of
     * 3.16 by 1.0. The stretched frame becomes about 3413 wide by 1920 tall. Because scaleX <
     * scaleY, it is shifted by (1080 - 3413) / 2 ≈ -1167 on x, which centres it horizontally.
     */
    private fun applyScaleTransform(
        textureView: TextureView,
        originalWidth: Float,
        originalHeight: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        try {
            val matrix = Matrix()
            val scaleX = originalWidth / videoWidth
            val scaleY = originalHeight / videoHeight
            val finalScaleX = videoWidth / originalWidth
            val finalScaleY = videoHeight / originalHeight
            matrix.postScale(finalScaleX, finalScaleY)
            // 计算合适的缩放比例
            val scale = max(scaleX, scaleY)
            val postTranslateX = (originalWidth - videoWidth * scale) / 2
            val postTranslateY = (originalHeight - videoHeight * scale) / 2
            if (scaleX < scaleY)
                matrix.preScale(scale, scale).also { matrix.postTranslate(postTranslateX, 0f) }
            else
                matrix.preScale(scale, scale).also { matrix.postTranslate(0f, postTranslateY) }
            // 应用矩阵
            textureView.setTransform(matrix)
            // postInvalidate requests a redraw so the new transform shows up.
            textureView.postInvalidate()
        } catch (exception: Exception) {
            // ignore
        }
    }

    fun applyWallpaper(themeWallpaperBean: ThemeWallpaperBean) {
        // A wpType of 0 takes the video path, and every other value shows a still image.
        if (themeWallpaperBean.wpType == 0) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            val mediaItem = MediaItem.fromUri(themeWallpaperBean.wpUrl)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            // Pausing keeps the loaded item while the TextureView is hidden.
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            val wpUrl = themeWallpaperBean.wpUrl
            // Custom wallpapers have their URL parsed into a Uri before loading, while the others
            // are passed to Glide as a plain string.
            if (themeWallpaperBean.isCustom) {
                Glide.with(activity)
                    .load(Uri.parse(wpUrl))
                    .into(rootView.findViewById<ImageView>(R.id.imgStatic))
            } else {
                Glide.with(activity)
                    .load(wpUrl)
                    .into(rootView.findViewById<ImageView>(R.id.imgStatic))
            }
        }
    }

    /**
     * The lazy holder keeps this same instance after release, so call this only when no further
     * video applyWallpaper calls will follow.
     */
    fun releasePlayer() {
        exoPlayer.release()
    }

    /**
     * This is left empty; the player is freed separately through releasePlayer.
     */
    override fun release() {
    }
}
