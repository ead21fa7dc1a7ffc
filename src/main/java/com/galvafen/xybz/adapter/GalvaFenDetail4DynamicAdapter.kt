/*
 * Binds each wallpaper page of a detail pager: the image is loaded with Glide, the player view is
 * set up, and click handlers cover download, setting the wallpaper, toggling the floating layer
 * and opening the multiclass page. Each bound holder is stored in the shared VideoDetailPlayer map
 * under its layout position, and refreshLocks and changeMode later walk that map to update pages
 * already on screen. The adapter registers with EventBus when it is built and unregisters in
 * onRefreshComplete, so LockRefreshEvent reaches it only between those two points. itemView.tag
 * records whether the floating layer is showing, and convert, the root click handler and
 * changeMode all read and write it.
 */
package com.galvafen.xybz.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.bumptech.glide.Glide
import unnamed.LockRefreshEvent
import unnamed.BoundItem
import unnamed.VideoDetailPlayer

class GalvaFenDetail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var holders: VideoDetailPlayer
) : BaseDetailAdapter(
    activity,
    0,
    fromPage = fromPage,
    layoutResId = com.galvafen.xybz.R.layout.galvafen_layout_wallpaper_detail_4_dynamic
) {




    init {
        EventBus.getDefault().register(this)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Applies the current mode to a freshly bound page. COMMON shows the floating layer and
        // sets tag true; any other mode hides it, sets tag false and shows the lock view.
        if (mode == AdapterMode.COMMON) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
            holder.itemView.tag = true
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
            holder.itemView.tag = false
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }

        // Holders are recycled, so the lock view is pointed at this item and source and reset on
        // every bind.
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(item).setSourceId(fromPage).resetState()
        // Zoom fills the view and crops the overflow instead of letterboxing, and the playback
        // controls stay hidden.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))



        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            handleDownloadClick(holder, item)
        }

        // 设为壁纸

        holder.itemView.findViewById<BLTextView>(R.id.setWallpaper).setOnClickListener {
            invokeApplySetWallpaper(holder, item)
        }

        // 点击切换浮层显示，tag 记录浮层当前是否显示
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            (holder.itemView.tag == true).let {
                if (it) {

                    holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
                        View.GONE
                    holder.itemView.tag = false
                } else {

                    holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
                        View.VISIBLE
                    holder.itemView.tag = true


                }
            }

        }
        // 更多动态
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            MulticlassWallpaperAct.start(activity, item)
        }

        // Holders are keyed by layout position, so rebinding the same position replaces the
        // earlier entry. refreshLocks and changeMode read these entries.
        holders.holders[holder.layoutPosition] = BoundItem(holder, item)
    }

    /**
     * Runs on the main thread because refreshLocks touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(events: LockRefreshEvent) {
        refreshLocks()
    }

    /**
     * Only the map reference changes. Entries recorded in the previous VideoDetailPlayer are not
     * copied over.
     */
    fun updatePlayer(player: VideoDetailPlayer) {
        holders = player
    }

    fun refreshLocks() {

        // Covers only holders that have already been through convert and are still in the map.
        holders.holders.values.forEach {
            it.holder.itemView.findViewById<LockView>(R.id.lockView).refreshSubViews()
        }
    }

    override fun onRefreshComplete() {
        super.onRefreshComplete()
        // Pairs with the registration in init, so no events arrive after a refresh completes.
        EventBus.getDefault().unregister(this)
    }

    override fun onPageSelected(position: Int) {
    }


    override fun changeMode(mode: AdapterMode) {
        // The base call runs first so that later binds in convert see the new mode, while the loop
        // below updates pages already bound.
        super.changeMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                holders.holders.values.forEach {
                    it.holder.itemView.tag = true
                    it.holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
                        View.VISIBLE
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).visibility =
                        View.GONE
                }
            }
            // Besides being shown, each lock view is reset so that it starts from its initial
            // state.
            AdapterMode.TEXT_LOCK -> {
                holders.holders.values.forEach {
                    it.holder.itemView.tag = false
                    it.holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
                        View.GONE
                    it.holder.itemView.findViewById<LockView>(R.id.lockView)
                        .apply {
                            visibility = View.VISIBLE
                            resetState()
                        }
                }
            }
            else -> {
            }
        }
    }

}
