/*
 * Shows one wallpaper on a detail page with a "set wallpaper" button. convert loads the full image
 * through Glide, then attaches the tap handlers, then records the holder and bean in holderCache
 * under the layout position. A Boolean stored in the itemView tag records whether the button is
 * shown; showSetButton, hideSetButton and the root tap handler all read or write it. The Glide
 * target is kept in the image view's tag so the next bind of that view can clear it first.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.BoundItem
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import unnamed.MultimodalAdapter
import com.bumptech.glide.request.transition.Transition

class Detail4StaticMakeAdapter(activity: AppCompatActivity, parentType: String?, var holderCache: MultimodalAdapter) :
    BaseDetailAdapter(activity, 1, parentType, R.layout.layout_wallpaper_detail_4_static_make) {

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        loadDetailImage(holder, bean)
        initClickListeners(holder, bean)
        // A later bind at the same position replaces the earlier entry, so the cache holds the
        // last holder bound there.
        holderCache.holders[holder.layoutPosition] = BoundItem(holder, bean)
    }

    private fun loadDetailImage(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind resets the button to visible and the tag to true, so a recycled holder does
        // not keep a hidden state from another item.
        showSetButton(holder, bean)
        // 加载大图
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        (holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag as? CustomTarget<*>)?.let { Glide.with(context).clear(it) }
        // into returns the target it was given, and storing it here lets the clear above find it
        // on the next bind.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).tag = Glide.with(context)
            .asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), bean)
                }

                // Glide calls this when the request is cleared, after which the bitmap must not
                // stay on screen; a null placeholder leaves the view empty.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageDrawable(placeholder)
                }
            })
    }

    private fun initClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        // 设置点击事件
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // 防抖，避免激进点击
            if (!DebouncingUtils.isValid(it, 1000)) {
                return@setOnClickListener
            }
            showDownloadAd(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Only an exact true counts as shown; a null or other tag makes the tap show the
            // button.
            if (holder.itemView.tag == true) {
                hideSetButton(holder, bean)
            } else {
                showSetButton(holder, bean)
            }
        }
    }

    private fun showSetButton(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.VISIBLE
    }

    private fun hideSetButton(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.GONE
    }
}
