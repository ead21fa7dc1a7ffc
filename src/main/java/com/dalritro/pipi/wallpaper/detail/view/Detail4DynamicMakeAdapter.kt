/*
 * Binds each wallpaper page of the detail pager for the dynamic-make layout. convert sets up the
 * preview and the click handlers, then records the holder and bean in holderCache.holders under
 * the layout position, which onPageSelected reads back by position. The item view's tag holds a
 * Boolean saying whether the floating action panel is shown, and the root click toggles it.
 * Download, decorate and set actions go to handlers inherited from BaseDetailAdapter.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.BoundItem
import com.bumptech.glide.Glide
import unnamed.VideoDetailPlayer

/**
 * desc   : 详情壁纸页面适配器 - 动态壁纸之制作
 */
class Detail4DynamicMakeAdapter(context: AppCompatActivity, fromRoute: String?, holderCache: VideoDetailPlayer) :
    BaseDetailAdapter(
        context, 0, fromRoute,
        R.layout.layout_wallpaper_detail_4_dynamic_make
    ) {
    /**
     * Filled by convert and read by onPageSelected, keyed by layout position.
     */
    var holderCache: VideoDetailPlayer = holderCache

    /**
     * 显示 or 隐藏 点击下载、装饰、设置壁纸
     */
    private fun showFloat(helper: BaseViewHolder, item: WallPaperBean) {
        // The tag is set together with the visibility because the root click reads it to choose
        // between hiding and showing; true means the panel is visible.
        helper.itemView.tag = true
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.tag = false
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun bindPlaceholder(helper: BaseViewHolder, item: WallPaperBean) {
    }

    /**
     * 点击事件绑定
     */
    private fun bindClicks(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.run {
            // 装饰
            findViewById<ConstraintLayout>(R.id.clDecorate).setOnClickListener {
                openDecorateDetail(helper, item)
            }
            // 付费 | 下载
            findViewById<ConstraintLayout>(R.id.clCharge).setOnClickListener {
                handleDownloadClick(helper, item)
            }
            // 直接设置壁纸
            findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
                handleSetClick(helper, item)
            }
            // 悬浮点击
            findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
                // 浮现菜单
                if (helper.itemView.tag == true) {
                    hideFloat(helper, item)
                } else {
                    // Reached for false or any other tag, including null, so an untagged view
                    // opens the panel.
                    showFloat(helper, item)
                }
            }
        }
    }

    /**
     * 加载壁纸
     */
    private fun setupContent(helper: BaseViewHolder, item: WallPaperBean) {
        // item默认
        showFloat(helper, item)
        bindPlaceholder(helper, item)
        // 视频 item
        helper.itemView.run {
            // Zoom resizing fills the view and crops the video; the player shows no controls.
            findViewById<StyledPlayerView>(R.id.surfaceView).run {
                resizeMode =
                    AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                useController = false
            }
            // Glide ties this load to the activity's lifecycle.
            findViewById<ImageView>(R.id.ivDetail).apply {
                visibility = View.VISIBLE
                Glide.with(activity).load(item.wallpaperImg).into(this)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        try {
            // If no entry is bound at this position, !! throws and the catch swallows it, so
            // selecting that page does nothing.
            val boundItem = holderCache.holders[position]!!
            bindPlaceholder(boundItem.holder, boundItem.bean)
        } catch (e: Exception) {

        }
    }

    /**
     * 内容填充 和 初次绑定数据
     */
    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        // Every bind starts with the panel shown, so a recycled holder does not keep an earlier
        // hidden state.
        setupContent(helper, item)
        bindClicks(helper, item)
        // Stored after setup, so the holder is fully bound; a rebind at the same position replaces
        // the old entry.
        holderCache.holders.put(helper.layoutPosition, BoundItem(helper, item))
    }
}
