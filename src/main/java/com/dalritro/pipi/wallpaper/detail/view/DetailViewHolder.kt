/*
 * Looks up the detail page's views once when the holder is built, so binding code reads fields
 * instead of searching the view tree on each bind. It also carries per-item playback state next to
 * those references.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.galvafen.xybz.R

/**
 * 详情页ViewHolder，持有各控件引用和播放状态
 */
class DetailViewHolder(view: View) : BaseViewHolder(view) {
    // 播放相关
    val surfaceView: StyledPlayerView = view.findViewById(R.id.surfaceView)
    /**
     * Null until some code assigns a player to this holder.
     */
    var mediaPlayer: MediaPlayer? = null
    var prepared: Boolean = true

    // 按钮相关
    val setWallpaperView: View = view.findViewById(R.id.tvSetWallpaper)
    val downloadView: View = view.findViewById(R.id.ivDownload)
    val likeView: View = view.findViewById(R.id.ivLike)
    val collectView: View = view.findViewById(R.id.ivCollect)

    // 文字显示相关
    val likeCountText: TextView = view.findViewById(R.id.tv_like_count)
    val collectText: TextView = view.findViewById(R.id.tvCollect)

    // 作者和描述
    val authorText: TextView = view.findViewById(R.id.tv_author)
    val descText: TextView = view.findViewById(R.id.tvDesc)

    // 详情图
    val detailImage: ImageView = view.findViewById(R.id.ivDetail)
}
