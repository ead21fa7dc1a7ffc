/*
 * Binds each static wallpaper page of a detail pager. convert fills the caption and collect state
 * and sets up the player view. It then loads the wallpaper image through Glide, attaches click
 * handlers, and records the holder with its bean in dataSource.holders, keyed by layout position.
 * The item view's tag holds whether the float layer is shown. The detail ImageView's tag holds the
 * current Glide target, so a reused view can cancel the earlier load. Collect, download and
 * set-wallpaper taps are debounced to one per second and then delegated to handleCollectClick,
 * handleApplyClick or handleSetClick.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.BoundItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.VideoDetailPlayer

class FingerTipDetail4StaticAdapter(
    activity: AppCompatActivity,
    navigatorTitle: String?,
    var dataSource: VideoDetailPlayer
) : BaseDetailAdapter(
    activity, 1, navigatorTitle,
    R.layout.fingertip_layout_wallpaper_detail_4_static
) {

    /**
     * Runs on every bind, so the holders entry is written again with holder.layoutPosition as read
     * at bind time and the bean now shown.
     */
    override fun convert(holder: BaseViewHolder, lvWallPaper: WallPaperBean) {

        bindMedia(holder, lvWallPaper)

        bindClickListeners(holder, lvWallPaper)

        dataSource.holders.put(holder.layoutPosition, BoundItem(holder, lvWallPaper))
    }


    /**
     * Page selection triggers nothing for these static items.
     */
    override fun onPageSelected(position: Int) {

    }


    private fun bindMedia(holder: BaseViewHolder, lvWallPaper: WallPaperBean) {
        // Showing the float layer on every bind resets it, so a recycled view does not keep the
        // hidden state left by a previous item.
        showFloatLayer(holder, lvWallPaper)
        bindInfo(holder, lvWallPaper)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        (holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag as? CustomTarget<*>)?.let { Glide.with(activity).clear(it) }
        // Clearing the target stored in the tag cancels the earlier request, so its bitmap does
        // not arrive in this reused view. The target returned by into() is then stored for the
        // next rebind.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag = Glide.with(activity).asBitmap()
            .load(lvWallPaper.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource)

                    // loadFirstImage is reached only after the bitmap has been delivered, never
                    // for a failed or cleared load.
                    loadFirstImage(
                        holder.itemView.findViewById<ImageView>(R.id.ivDetail),
                        lvWallPaper
                    )
                }

                // This also fires when the next bind clears this target, so the view stops showing
                // a bitmap Glide may recycle.
                override fun onLoadCleared(placeholder: Drawable?) {
                    //placeholder扮演一个默认值，没加载前显示的东西，onLoadCleared是加载后又清除了
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageDrawable(placeholder)
                }
            })
    }

    private fun bindInfo(holder: BaseViewHolder, lvWallPaper: WallPaperBean) {
        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect)
            , lvWallPaper.collectStatus)
        setCollectCount(holder.itemView.findViewById<TextView>(R.id.tvCollect), lvWallPaper.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = lvWallPaper.wallpaperName
    }

    private fun showFloatLayer(holder: BaseViewHolder, lvWallPaper: WallPaperBean) {
        // This true value is what onRootClick reads to decide between hiding and showing.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatLayer(holder: BaseViewHolder, lvWallPaper: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false

    }


    /**
     * Listeners are replaced on each bind and capture the current holder and bean, so a recycled
     * view acts on the item it now shows.
     */
    private fun bindClickListeners(holder: BaseViewHolder, lvWallPaper: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setOnClickListener { onSetWallpaperClick(it, holder, lvWallPaper) }

        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            onDownloadClick(
                it, holder, lvWallPaper
            )
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            onRootClick(
                it, holder, lvWallPaper
            )
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            onCollectClick(
                it, holder, lvWallPaper
            )
        }

    }

    private fun onRootClick(view: View, holder: BaseViewHolder, lvWallPaper: WallPaperBean) {
        // This toggles the layer. With tag true the layer is hidden and the tag set to false, and
        // the next tap shows it again. Any tag other than true counts as hidden.
        if (holder.itemView.tag == true) {
            hideFloatLayer(holder, lvWallPaper)
        } else {
            showFloatLayer(holder, lvWallPaper)
        }
    }

    private fun onCollectClick(view: View, holder: BaseViewHolder, lvWallPaper: WallPaperBean) {
        val ivCollect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        // isValid returns false when this same view passed within the last 1000 ms. With taps at
        // 0, 400 and 1200 ms, the one at 400 ms is dropped.
        if (!DebouncingUtils.isValid(ivCollect, 1000L)) {
            return
        } else {
            handleCollectClick(lvWallPaper)
        }
    }

    private fun onDownloadClick(view: View, holder: BaseViewHolder, lvWallPaper: WallPaperBean) {
        val ivDownload = holder.itemView.findViewById<ImageView>(R.id.ivDownload)
        if (!DebouncingUtils.isValid(ivDownload, 1000L)) {
            return
        } else {
            // The download button leads to handleApplyClick.
            handleApplyClick(holder, lvWallPaper)
        }
    }

    private fun onSetWallpaperClick(
        view: View,
        holder: BaseViewHolder,
        lvWallPaper: WallPaperBean
    ) {
        // The clicked view itself, tvSetWallpaper, is the debounce key, so its window is separate
        // from those of collect and download.
        if (!DebouncingUtils.isValid(view, 1000L)) {
            return
        } else {
            handleSetClick(holder, lvWallPaper)
        }
    }

}
