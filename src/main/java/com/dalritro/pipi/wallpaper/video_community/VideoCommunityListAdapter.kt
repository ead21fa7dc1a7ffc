/*
 * Grid adapter that loads each item's thumbUrl into its cover image and supports load-more.
 * Through EventProvider it lets ListDataEventHelper look up an item's videoId by position and get
 * the attached RecyclerView.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventProvider
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class VideoCommunityListAdapter :
    BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list),
    LoadMoreModule, EventProvider {
    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        Glide.with(context).load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }

    override fun getItemVideoId(pos: Int): String {
        // Past the end of data, or when videoId is null, this returns an empty string instead of
        // failing.
        return if (pos < data.size) {
            data[pos].videoId ?: ""
        } else ""
    }

    override fun getEventRecyclerView(): RecyclerView {
        return recyclerView
    }

}
