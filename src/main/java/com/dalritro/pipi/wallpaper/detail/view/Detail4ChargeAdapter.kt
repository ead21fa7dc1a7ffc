/*
 * Binds each charge-animation wallpaper page in a detail pager. convert sets up the player view
 * and static preview, fills the info panel and wires the click handlers, then stores the holder
 * and bean in dataSource.holders, keyed by layout position. When a page becomes current,
 * onPageSelected reads that map and rebinds the info panel, so it can only refresh positions
 * convert has already recorded. Whether the float panel is shown is kept in the item view's tag,
 * which showFloatPanel and hideFloatPanel write and the root click handler reads. Scroll callbacks
 * pause Glide image loading while the list moves.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.BoundItem
import com.bumptech.glide.Glide
import unnamed.PlayScrollListener
import unnamed.StringDecoder
import unnamed.VideoDetailPlayer

class Detail4ChargeAdapter(activity: AppCompatActivity, player: VideoDetailPlayer) :
    BaseDetailAdapter(activity, 0, StringDecoder.decode(""), R.layout.layout_wallpaper_detail_4_charge),
    PlayScrollListener {
    /**
     * convert writes to this player's holders map and onPageSelected reads from it, so both must
     * see the same instance.
     */
    var dataSource: VideoDetailPlayer = player
    /**
     * Set when a drag or settle paused Glide, so an idle event resumes requests only after this
     * adapter paused them. Repeated idle events then make no extra resume calls.
     */
    private var imageRequestsPaused = false
    private fun bindPlayerAndPreview(
        holder: BaseViewHolder,
        itemW: WallPaperBean,
    ) {
        // Runs first on every bind, so a recycled view whose panel was hidden comes back with the
        // tag true and the panel visible.
        showFloatPanel(holder, itemW)
        bindWallpaperInfo(holder, itemW)
        // Zoom mode fills the view while keeping the video's aspect ratio, cropping whatever
        // overflows.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // Static preview image shown on top of the player view
        Glide.with(context)
            .load(itemW.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun showVipTag(
        holder: BaseViewHolder,
        itemW: WallPaperBean,
    ) {
        // Only a vipFeatures value of 1 shows the tag. Any other value hides it, so a recycled
        // view never keeps the previous item's tag.
        holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = if (itemW.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    private fun bindWallpaperInfo(
        holder: BaseViewHolder,
        itemW: WallPaperBean,
    ) {
        // author is nullable, so a wallpaper with no author passes a null URL to loadImage.
        loadImage(context, holder.itemView.findViewById(R.id.imgAuthor), itemW.author?.headUrl)
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), itemW.collectStatus)
        setCollectCount(holder.itemView.findViewById(R.id.tvCollect), itemW.collectNum)
        setLikeIcon(holder.itemView.findViewById(R.id.ivLike), itemW.likeStatus)
        setLikeCount(holder.itemView.findViewById(R.id.tv_like_count), itemW.likeNum)
        holder.itemView.findViewById<TextView>(R.id.tv_author).text = StringDecoder.decode("") + itemW.designer
        val rcv: RecyclerView = holder.itemView.findViewById(R.id.rcvDetailTag)
        showTags(rcv, itemW.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = itemW.wallpaperName
    }

    private fun bindClickListeners(
        holder: BaseViewHolder,
        itemW: WallPaperBean,
    ) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            // A tap does nothing when there is no author, which keeps the !! on the next line from
            // throwing.
            if (itemW.author == null) return@setOnClickListener
            AuthorUserInfoActivity.start(activity, itemW.author!!)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            handleApplyClick(holder, itemW)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            reportAndNavigate(holder, itemW)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.btSetChargeAnim).setOnClickListener {
            handleDownloadClick(holder, itemW)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.btSetWallPaper).setOnClickListener {
            handleSetClick(holder, itemW)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Only a tag of exactly true counts as shown. Any other tag value leads to showing the
            // panel.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, itemW)
            } else {
                showFloatPanel(holder, itemW)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // isValid returns false for a second tap on the same view within 1000 ms, so fast
            // repeated taps send a single collect request.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) {
                return@setOnClickListener
            }
            handleCollectClick(itemW)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener {
            // The like button uses the same 1000 ms per-view debounce as collect.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivLike), 1000)) {
                return@setOnClickListener
            }
            handleLikeClick(itemW)
        }
    }

    private fun hideFloatPanel(
        holder: BaseViewHolder,
        itemW: WallPaperBean,
    ) {
        // Clearing the tag makes the next root tap show the panel again.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun showFloatPanel(
        holder: BaseViewHolder,
        itemW: WallPaperBean,
    ) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        showVipTag(holder, itemW)
    }

    // Pauses image requests while the list scrolls and resumes them once it is idle
    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int,
    ) {
        try {
            // Example: a drag, then a fling, then rest. Dragging pauses requests and sets the
            // flag, settling pauses again, and idle resumes once and clears the flag.
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    if (imageRequestsPaused) Glide.with(activity).resumeRequests()
                    imageRequestsPaused = false
                }

                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    imageRequestsPaused = true
                    Glide.with(activity).pauseRequests()
                }

                RecyclerView.SCROLL_STATE_SETTLING -> {
                    imageRequestsPaused = true
                    Glide.with(activity).pauseRequests()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onPageSelected(position: Int) {
        try {
            // If the position has no entry, the lookup or the cast to BoundItem throws, and the
            // catch leaves the page unchanged.
            val find = dataSource.holders[position] as BoundItem
            // Rebinding redraws the like and collect icons and counts from the stored bean, which
            // may have changed since convert ran.
            bindWallpaperInfo(find.holder, find.bean)
        } catch (ex: Exception) {
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        itemW: WallPaperBean,
    ) {
        Tag.fallbackTag(StringDecoder.decode("") + holder.hashCode())
        // View setup, then listeners, then registration, so the holder is fully bound before
        // onPageSelected can reach it.
        bindPlayerAndPreview(holder, itemW)
        bindClickListeners(holder, itemW)
        // A later bind at the same layout position replaces this entry, so onPageSelected always
        // gets the most recent holder for a page.
        dataSource.holders.put(holder.layoutPosition, BoundItem(holder, itemW))
    }
}
