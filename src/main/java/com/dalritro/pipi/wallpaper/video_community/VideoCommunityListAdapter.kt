package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventProvider
import unnamed.u8f6cu7545u7545u60f3u73a9u8f6cu7545u60f3
import unnamed.x5

class VideoCommunityListAdapter :
    BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list),
    x5, EventProvider {
    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        u8f6cu7545u7545u60f3u73a9u8f6cu7545u60f3.转想畅转想想想(context).load(item.thumbUrl)
            .玩畅想想(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }

    override fun getItemVideoId(pos: Int): String {
        return if (pos < data.size) {
            data[pos].videoId ?: ""
        } else ""
    }

    override fun getEventRecyclerView(): RecyclerView {
        return recyclerView
    }

}
