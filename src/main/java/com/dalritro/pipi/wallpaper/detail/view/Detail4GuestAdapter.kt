/*
 * Binds wallpaper detail pages for the guest layout: convert sets up the preview, wires two
 * clicks, and records the holder and bean in holderCache.holders by layout position. A Group of
 * menu views is shown or hidden as one, and the item view's tag tracks whether it is visible so
 * the root click can toggle it. The set-wallpaper action is overridden so that it sends the guest
 * back to the launcher through UserSessionManager instead of running the base set action.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.BoundItem
import com.bumptech.glide.Glide
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.VideoDetailPlayer

/**
 * desc   : 详情壁纸页面适配器 - 游客模式
 */
class Detail4GuestAdapter(
    context: AppCompatActivity, holderCache: VideoDetailPlayer
) :
    BaseDetailAdapter(
        context,
        0,
        StringCipher.decrypt(""),
        R.layout.layout_wallpaper_detail_4_guest
    ) {

    /**
     * Gets one entry per bound page from convert, keyed by layout position.
     */
    var holderCache: VideoDetailPlayer = holderCache

    /**
     * 显示 or 隐藏
     */
    private fun showGroup(helper: BaseViewHolder, item: WallPaperBean) {
        // True marks the group as visible; the root click reads this tag to decide which way to
        // toggle.
        helper.itemView.tag = true
        helper.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    private fun hideGroup(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.tag = false
        // GONE on a Group applies to every view it references, so the whole menu disappears and
        // takes no space.
        helper.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

    /**
     * 加载壁纸 & 菜单浮现
     */
    private fun setupContent(helper: BaseViewHolder, item: WallPaperBean) {
        // item默认
        showGroup(helper, item)
        // 视频 item
        helper.itemView.run {
            // Zoom resizing fills the view and crops the video; the player shows no controls.
            findViewById<StyledPlayerView>(R.id.surfaceView).run {
                resizeMode =
                    AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                useController = false
            }
            findViewById<ImageView>(R.id.ivDetail).apply {
                visibility = View.VISIBLE
                Glide.with(activity).load(item.wallpaperImg).into(this)
            }
        }
    }

    /**
     * 点击事件
     */
    private fun bindClicks(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.run {
            // 设置壁纸[游客模式专用]
            findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
                // This goes through the override below, so for guests this click never sets a
                // wallpaper.
                handleSetClick(helper, item)
            }
            // 菜单点击
            findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
                // 浮现菜单
                if (helper.itemView.tag == true) {
                    hideGroup(helper, item)
                } else {
                    // Any tag other than true, including null, shows the group.
                    showGroup(helper, item)
                }
            }
        }
    }

    override fun handleSetClick(holder: BaseViewHolder, item: WallPaperBean, isDecorate: Boolean) {
        // isDecorate is ignored: every set request from a guest page ends in the launcher restart.
        UserSessionManager.instance.restartToLauncher(activity)
    }

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        setupContent(helper, item)
        bindClicks(helper, item)
        // Replaces any earlier entry at the same layout position.
        holderCache.holders.put(helper.layoutPosition, BoundItem(helper, item))
    }
}
