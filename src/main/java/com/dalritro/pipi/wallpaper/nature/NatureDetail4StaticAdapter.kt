/*
 * Binds static nature wallpaper pages in a detail pager. Each bind shows the floating overlay,
 * sets the player view to zoom with no controller, and loads the wallpaper image with Glide into
 * the detail ImageView, which is then passed with the bean to loadFirstImage. Every converted
 * holder is stored with its bean in the shared VideoDetailPlayer's holders map, keyed by layout
 * position, so onPageSelected can find them again. The item view's tag records whether the overlay
 * is visible.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.request.target.CustomTarget
import unnamed.BoundItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.VideoDetailPlayer

class NatureDetail4StaticAdapter(activity: AppCompatActivity, productKey: String?, player: VideoDetailPlayer) :
    BaseDetailAdapter(activity, 1, productKey, R.layout.layout_wallpaper_detail_4_static_nature) {

    /**
     * Shared with the given VideoDetailPlayer; its holders map is the only link between a page
     * position and its bound holder.
     */
    var holderStore: VideoDetailPlayer

    init {
        holderStore = player

    }

    /**
     * If no holder was recorded for this position, the !! throws and the catch swallows it, so the
     * page is silently left alone.
     */
    override fun onPageSelected(position:Int){
        try{
            val boundHolder = holderStore.holders.get(position)
            bindDetail(boundHolder!!.holder,boundHolder!!.bean)
        }catch (e:Exception){

        }
    }
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindMedia(holder, item)
        bindClickListeners(holder, item)
        // Recorded after binding, so onPageSelected only finds pages that convert has already
        // seen.
        holderStore.holders.put(holder.layoutPosition, BoundItem(holder,item))

    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener {
            // Taps within 1000 ms of the last accepted tap on this view are ignored.
            if (!DebouncingUtils.isValid(it, 1000))
                return@setOnClickListener
            handleSetClick(holder, item)
        }
        // A null or false tag counts as hidden, so the first tap on a fresh view shows the
        // overlay.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { if (holder.itemView.tag == true) hideFloat(holder, item) else showFloat(holder, item) }
    }

    private fun hideFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }


    // Static items need no extra detail binding.
    private fun bindDetail(holder: BaseViewHolder, item: WallPaperBean) {
    }

    private fun bindMedia(holder: BaseViewHolder, nature: WallPaperBean) {
        // Every bind starts with the overlay visible and the tag true, whatever state a recycled
        // view had.
        showFloat(holder, nature)
        bindDetail(holder, nature)
            holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
            holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
            (holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag as? CustomTarget<*>)?.let { Glide.with(context).clear(it) }
            // The target returned by into is kept in the tag, so the next bind of this view can
            // clear the earlier request before starting a new one.
            holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag = Glide.with(context)
                .asBitmap()
                .load(nature.wallpaperImg)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                        loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), nature)
                    }

                    // Replacing the bitmap with the placeholder drops the view's reference to the
                    // cleared bitmap.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageDrawable(placeholder)
                    }
                })
        }

    /**
     * Tag true is what the root click reads as overlay shown.
     */
    private fun showFloat(holder: BaseViewHolder, nature: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

}
