/*
 * Binds each item of a vertical video list and adds playback state and tracking on top of
 * BasePlayListAdapter, which owns the player, the recyclerView, the data list and the
 * playerHolders map keyed by adapter position. convert fills a row in three steps: the main video
 * cover and player view, then one of three cover layouts for the item's source configs, then the
 * click handlers. The base class calls back into onPlayStarted and onSwitchVideo as playback
 * moves. Those callbacks and the click handlers all find the current item the same way, through
 * getPlayingBean and the first completely visible position. onPlayStarted also records that item
 * as selectedBean and stamps its start time.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PlayerHolder
import unnamed.StringCipher

/**
 * Each row is inflated from item_video_community_detail_list, so every view id looked up below
 * must exist in that layout or in the style includes it holds.
 */
class VideoCommunityDetailListAdapter constructor(mContext: Context) : BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {

    /**
     * Kept mutable so the host can swap it later; it is used for the main cover image load and for
     * the video cache path.
     */
    private var mContext: Context = mContext

    /**
     * Only affects rows bound and player holders created after the call; views already bound keep
     * what the old context loaded.
     */
    fun setHostContext(context: Context) {
        mContext = context
    }

    val hostContext: Context get() = mContext

    /**
     * Written only by onPlayStarted, so it stays null until the first video starts and then holds
     * the last item that started playing.
     */
    var selectedBean: VideoCommunityBean? = null

    /**
     * The base convert runs first so its own binding is in place before the extras, covers and
     * listeners are applied on top.
     */
    override fun convert(holder: BaseViewHolder, bean: VideoCommunityBean) {
        super.convert(holder, bean)
        bindExtra(holder, bean)
        bindCover(holder, bean)
        bindClickListeners(holder, bean)
    }

    fun bindExtra(holder: BaseViewHolder, bean: VideoCommunityBean) {}

    /**
     * Runs on every bind, including when a recycled view is reused for another item.
     */
    fun bindCover(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // Setting a flat colour first means a reused row shows a placeholder while Glide loads,
        // not the thumbnail of the item it last showed.
        holder.itemView.findViewById<ImageView>(R.id.imgCover).setImageResource(R.color.color_888888)
        Glide.with(mContext)
            .load(bean.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        // Zoom mode fills the view and crops the video, and the hidden controller leaves tap
        // handling to the vCover listener.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        bindStyleCovers(holder, bean)
    }

    /**
     * Listeners are set again on every bind, so each one captures the bean of the row it now
     * shows.
     */
    fun bindClickListeners(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // The handler uses the item at the first completely visible position, not the captured
        // bean, and sends a tracking event for it before playback is toggled.
        holder.itemView.findViewById<android.view.View>(R.id.vCover).setOnClickListener {
            getPlayingBean()?.let { playingBean ->
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildParams(
                        eventName = StringCipher.decrypt(""),
                        moduleName = StringCipher.decrypt(""),
                        pageName = StringCipher.decrypt(""),
                        bannerName = StringCipher.decrypt(""),
                        videoId = playingBean.videoId ?: "",
                        contentKind = joinSourceTypes(playingBean),
                        materialId = joinConfigIds(playingBean)
                    )
                )
            }

            // Tapping acts as a play/pause toggle on the shared player from the base class.
            if (exoPlayer.isPlaying) {
                pausePlayback()
            } else {
                startPlayback()
            }
        }
        // The child indexes match the order bindStyleCovers fills them: 0 for the single cover, 0
        // and 1 for the two-cover layout, and 0 to 2 for the three-cover layout.
        holder.itemView.findViewById<android.view.View>(R.id.includeStyle1).setOnClickListener {
            playItemAt(bean, 0)
        }
        holder.itemView.findViewById<android.view.View>(R.id.includeStyle2)
            .findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener {
                playItemAt(bean, 0)
            }
        holder.itemView.findViewById<android.view.View>(R.id.includeStyle2)
            .findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener {
                playItemAt(bean, 1)
            }
        holder.itemView.findViewById<android.view.View>(R.id.includeStyle3)
            .findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener {
                playItemAt(bean, 0)
            }
        holder.itemView.findViewById<android.view.View>(R.id.includeStyle3)
            .findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener {
                playItemAt(bean, 1)
            }
        holder.itemView.findViewById<android.view.View>(R.id.includeStyle3)
            .findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener {
                playItemAt(bean, 2)
            }
    }

    // Shows the layout matching the number of source configs (1, 2, or 3 and more)
    private fun bindStyleCovers(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // All three layouts are hidden first, so a recycled row never keeps the layout of the item
        // it showed before.
        holder.itemView.findViewById<android.view.View>(R.id.includeStyle1).visibility = View.GONE
        holder.itemView.findViewById<android.view.View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<android.view.View>(R.id.includeStyle3).visibility = View.GONE
        // A null or empty list leaves every style layout hidden.
        val list = bean.sourceVideoConfigList ?: return
        if (list.isEmpty()) return
        // Sizes 1 and 2 get their own layouts; any larger size falls to else, which shows only the
        // first three items, so a list of 5 shows items 0, 1 and 2.
        when (list.size) {
            1 -> {
                holder.itemView.findViewById<android.view.View>(R.id.includeStyle1).visibility = View.VISIBLE
                val item = list[0]
                Glide.with(context)
                    .load(item.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle11))
                holder.itemView.findViewById<android.widget.TextView>(R.id.tvTitle).text = item.title
                holder.itemView.findViewById<android.widget.TextView>(R.id.tvSetNum).text =
                    item.setNumStr ?: ""
                // A result of -1 means no icon matched, and then the tag background is left as it
                // is.
                val icon = getSourceTagIcon(item.sourceType)
                if (icon != -1) holder.itemView.findViewById<android.widget.TextView>(R.id.tv11)
                    .setBackgroundResource(icon)
            }

            2 -> {
                holder.itemView.findViewById<android.view.View>(R.id.includeStyle2).visibility = View.VISIBLE
                val item0 = list[0]
                Glide.with(context)
                    .load(item0.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle21))
                holder.itemView.findViewById<android.widget.TextView>(R.id.tvTitleStyle21).text =
                    item0.title
                holder.itemView.findViewById<android.widget.TextView>(R.id.tvSetNumStyle21).text =
                    item0.setNumStr ?: ""
                getSourceTagIcon(item0.sourceType).let {
                    if (it != -1) holder.itemView.findViewById<android.widget.TextView>(R.id.tv21)
                        .setBackgroundResource(it)
                }
                val item1 = list[1]
                Glide.with(context)
                    .load(item1.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle22))
                holder.itemView.findViewById<android.widget.TextView>(R.id.tvTitleStyle22).text =
                    item1.title
                holder.itemView.findViewById<android.widget.TextView>(R.id.tvSetNumStyle22).text =
                    item1.setNumStr ?: ""
                getSourceTagIcon(item1.sourceType).let {
                    if (it != -1) holder.itemView.findViewById<android.widget.TextView>(R.id.tv22)
                        .setBackgroundResource(it)
                }
            }

            else -> {
                // Unlike the other layouts, this one sets no title text, only the cover, the set
                // number and the tag for each of the three items.
                holder.itemView.findViewById<android.view.View>(R.id.includeStyle3).visibility = View.VISIBLE
                val item0 = list[0]
                Glide.with(context)
                    .load(item0.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle31))
                holder.itemView.findViewById<android.widget.TextView>(R.id.tvSetNumStyle31).text =
                    item0.setNumStr ?: ""
                getSourceTagIcon(item0.sourceType).let {
                    if (it != -1) holder.itemView.findViewById<android.widget.TextView>(R.id.tv31)
                        .setBackgroundResource(it)
                }
                val item1 = list[1]
                Glide.with(context)
                    .load(item1.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle32))
                holder.itemView.findViewById<android.widget.TextView>(R.id.tvSetNumStyle32).text =
                    item1.setNumStr ?: ""
                getSourceTagIcon(item1.sourceType).let {
                    if (it != -1) holder.itemView.findViewById<android.widget.TextView>(R.id.tv32)
                        .setBackgroundResource(it)
                }
                val item2 = list[2]
                Glide.with(context)
                    .load(item2.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle33))
                holder.itemView.findViewById<android.widget.TextView>(R.id.tvSetNumStyle33).text =
                    item2.setNumStr ?: ""
                getSourceTagIcon(item2.sourceType).let {
                    if (it != -1) holder.itemView.findViewById<android.widget.TextView>(R.id.tv33)
                        .setBackgroundResource(it)
                }
            }
        }
    }

    /**
     * A null videoUrl is passed on as an empty string; the cache path is built from the current
     * mContext and the item.
     */
    override fun createPlayerHolder(holder: BaseViewHolder, item: VideoCommunityBean): PlayerHolder {
        return PlayerHolder(holder, item.videoUrl ?: "", WallPaperModuleHelper.getVideoCachePath(mContext, item))
    }

    /**
     * Sends a tracking event for the chosen source config and then opens its detail screen through
     * VideoCommunityPresenter.
     */
    private fun playItemAt(bean: VideoCommunityBean, index: Int) {
        val list = bean.sourceVideoConfigList ?: return
        // An index past the end does nothing; for example, index 2 on a list of two configs
        // returns without tracking or navigating.
        if (index >= list.size) return
        val item = list[index]
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                eventName = StringCipher.decrypt(""),
                moduleName = StringCipher.decrypt(""),
                pageName = StringCipher.decrypt(""),
                bannerName = StringCipher.decrypt(""),
                videoId = bean.videoId ?: "",
                contentType = getSourceTypeName(item.sourceType),
                contentId = item.id
            )
        )

        // The event is sent before navigation, so it is recorded even if the detail screen never
        // opens.
        VideoCommunityPresenter.jumpDetail(context, item)
    }

    /**
     * Maps a source type to a name for tracking with a when over keys from StringCipher.decrypt;
     * the first branch that matches wins, and an unmatched type gives an empty string.
     */
    fun getSourceTypeName(sourceType: String): String = when (sourceType) {
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        StringCipher.decrypt("") -> StringCipher.decrypt("")
        else -> ""
    }

    /**
     * Uses the same kind of key matching as getSourceTypeName but returns a mipmap tag icon, or -1
     * when nothing matches.
     */
    fun getSourceTagIcon(sourceType: String): Int = when (sourceType) {
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_dynamic
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_static
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_3d
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_magic
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_grivaty
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_pet
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_tra
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_theme
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_widget
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_charge
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_decorate
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_text_lock
        StringCipher.decrypt("") -> R.mipmap.icon_video_community_tag_mul
        else -> -1
    }

    /**
     * Joins the tracking names of all source configs with a separator between them and none at the
     * end; three configs give name0, sep, name1, sep, name2.
     */
    fun joinSourceTypes(bean: VideoCommunityBean): String {
        val list = bean.sourceVideoConfigList ?: return ""
        var result = ""
        for (i in list.indices) {
            // Only the last element skips the separator, so a one-item list gives a single name
            // with no separator and an empty list gives an empty string.
            result += if (i == list.size - 1) getSourceTypeName(list[i].sourceType)
            else getSourceTypeName(list[i].sourceType) + StringCipher.decrypt("")
        }
        return result
    }

    /**
     * Works like joinSourceTypes but joins each config's configId, so the two strings line up item
     * for item.
     */
    fun joinConfigIds(bean: VideoCommunityBean): String {
        val list = bean.sourceVideoConfigList ?: return ""
        var result = ""
        for (i in list.indices) {
            result += if (i == list.size - 1) list[i].configId
            else list[i].configId + StringCipher.decrypt("")
        }
        return result
    }

    override fun onPlayStarted() {
        // The row that starts playing is taken to be the first completely visible one.
        val cp = getFirstCompletelyVisiblePosition()
        if (playerHolders.containsKey(cp)) {
            val playerHolder = playerHolders[cp]
            if (playerHolder != null) {
                // Hides the still cover so the playing video is shown through it.
                playerHolder.holder.itemView.findViewById<ImageView>(R.id.imgCover)?.visibility =
                    View.GONE
                // Track the currently visible video as the playing one
                val playingBean = getPlayingBean()
                if (playingBean != null) {
                    // The same timestamp is stored on the bean and written to the fallback tag
                    // log, so the two records match.
                    val timeNow = System.currentTimeMillis()
                    playingBean.startTime = timeNow
                    selectedBean = playingBean
                    // Log the playback start time
                    Tag.fallbackTag(StringCipher.decrypt("") + playingBean.videoId + StringCipher.decrypt("") + TimeUtils.millis2String(timeNow))
                }
            }
        }
    }

    /**
     * Called when playback moves to another row; resets the neighbours and tracks the new item.
     */
    override fun onSwitchVideo() {
        val currentPosition = getFirstCompletelyVisiblePosition()
        // The rows just above and below get their covers back, so when one scrolls back in it
        // shows its thumbnail until onPlayStarted hides it again. For example, at position 5 the
        // covers of rows 4 and 6 are shown again.
        if (playerHolders.containsKey(currentPosition - 1)) {
            playerHolders[currentPosition - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility =
                View.VISIBLE
        }
        if (playerHolders.containsKey(currentPosition + 1)) {
            playerHolders[currentPosition + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility =
                View.VISIBLE
        }
        // No event is sent when no item is completely visible, because getPlayingBean then returns
        // null.
        getPlayingBean()?.let { newPlayingBean ->
            EventTracker.track(
                StringCipher.decrypt(""),
                EventTracker.buildParams(
                    eventName = StringCipher.decrypt(""),
                    moduleName = StringCipher.decrypt(""),
                    bannerName = StringCipher.decrypt(""),
                    videoId = newPlayingBean.videoId ?: "",
                    contentKind = joinSourceTypes(newPlayingBean),
                    materialId = joinConfigIds(newPlayingBean)
                )
            )
        }
    }

    /**
     * LinearLayoutManager returns RecyclerView.NO_POSITION, which is -1, when no item is fully
     * visible; callers must handle that value.
     */
    override fun getFirstCompletelyVisiblePosition(): Int = if (recyclerView.layoutManager is LinearLayoutManager) {
        (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
    } else {
        // Any other layout manager always gives position 0.
        0
    }

    /**
     * Returns the data item for the first completely visible position, or null when there is none.
     */
    fun getPlayingBean(): VideoCommunityBean? {
        val cp = getFirstCompletelyVisiblePosition()
        // The range check covers both -1 and a position past the end of the data, so neither can
        // throw here.
        return if (cp in 0 until data.size) data[cp] else null
    }
}
