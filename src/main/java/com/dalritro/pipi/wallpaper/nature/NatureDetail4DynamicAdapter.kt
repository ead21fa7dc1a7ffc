/*
 * Binds dynamic wallpaper detail pages. Each page gets a zoomed video surface, a Glide-loaded
 * preview image and click handlers. convert records every bound holder and item in
 * dataSource.holders under its layout position, and onPageSelected looks them up again there.
 * Whether the floating info panel is showing is kept in itemView.tag: true means visible, and a
 * root click flips it. Setting a wallpaper asks for read-write permission first only when
 * UserSessionManager.canShowAdPrompt() returns true.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_wallpaper_detail_4_dynamic_nature.view.*
import unnamed.BoundItem
import com.bumptech.glide.Glide
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.VideoDetailPlayer

/**
 * Description:动态详情,自然
 */
class NatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    defaultCoinCount: String?,
    dataSource: VideoDetailPlayer
) : BaseDetailAdapter(activity, 0, defaultCoinCount, R.layout.layout_wallpaper_detail_4_dynamic_nature) {

    /**
     * Shared with the player side through holders, which convert writes and onPageSelected reads.
     */
    var dataSource = dataSource

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners(helper: BaseViewHolder, item: WallPaperBean) {
        // Listeners are set again on every bind, so a recycled holder always acts on the item it
        // currently shows.
        helper.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener { onSetWallpaperClick(helper, item) }
        helper.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { onRootClick(helper, item) }
        helper.itemView.findViewById<TextView>(R.id.tvApplySkin).setOnClickListener { onApplySkinClick(helper, item) }
    }

    /**
     * 点击应用皮肤
     */
    private fun onApplySkinClick(helper: BaseViewHolder, item: WallPaperBean) {
        openDecorateDetail(helper, item)
    }

    /**
     * 设置壁纸
     */
    private fun onSetWallpaperClick(helper: BaseViewHolder, item: WallPaperBean) {
        // When the prompt check fails, the wallpaper is set at once with no permission request.
        // Otherwise handleSetClick runs only on grant, and a denial only shows a toast.
        if (!UserSessionManager.canShowAdPrompt()) {
            handleSetClick(helper, item)
            return
        }
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onDenied() {
                ToastUtils.showShort(StringCipher.decrypt(""))
            }

            override fun onGranted() {
                handleSetClick(helper, item)
            }
        })
    }

    /**
     * 根布局点击
     */
    private fun onRootClick(helper: BaseViewHolder, item: WallPaperBean) {
        // Any tag other than true, including null, opens the panel. Right after a bind the tag is
        // true, so the first tap hides it.
        if (helper.itemView.tag == true) {
            hideFloatPanel(helper, item)
        } else {
            showFloatPanel(helper, item)
        }
    }

    private fun hideFloatPanel(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.tag = false
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * 显示动态信息
     */
    private fun showFloatPanel(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.tag = true
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun clearFloatPanel(helper: BaseViewHolder, item: WallPaperBean) {
    }

    override fun onPageSelected(position: Int) {
        try {
            // The !! throws when no holder was recorded for the position, and the empty catch
            // turns that into a no-op.
            dataSource.holders[position]!!.let {
                clearFloatPanel(it.holder, it.bean)
            }
        } catch (e: Exception) {}
    }

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        bindMediaViews(helper, item)
        bindClickListeners(helper, item)
        // Keyed by layoutPosition, so a later bind at the same position replaces the earlier
        // entry.
        dataSource.holders[helper.layoutPosition] = BoundItem(helper, item)
    }

    /**
     * 绑定资源
     */
    private fun bindMediaViews(helper: BaseViewHolder, item: WallPaperBean) {
        // Every bind starts with the panel visible and the tag true, whatever state the recycled
        // view had.
        showFloatPanel(helper, item)
        clearFloatPanel(helper, item)
        // Zoom mode fills the frame by cropping the video instead of letterboxing it, and the
        // playback controls stay hidden.
        helper.itemView.surfaceView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        helper.itemView.surfaceView.setUseController(false)
        // The still image is made visible and loaded from wallpaperImg.
        helper.itemView.ivDetail.visibility = View.VISIBLE
        Glide.with(context).load(item.wallpaperImg).into(helper.itemView.ivDetail)
    }
}
