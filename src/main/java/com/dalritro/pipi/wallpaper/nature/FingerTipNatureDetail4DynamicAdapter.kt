/*
 * Binds dynamic wallpaper detail pages, giving each row its preview image, a zoom-mode player
 * surface without controls, collect info, a lock view and click handlers. Every bound row is
 * recorded in the player's holders map under its layout position. changeMode, refreshLocks and
 * onPageSelected walk that map to update rows that are already bound without rebinding them. The
 * adapter subscribes to EventBus when it is constructed and unsubscribes in onRefreshComplete. The
 * row view's tag records whether the floating panel is shown.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BoundItem
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LockRefreshEvent
import unnamed.StringDecoder
import unnamed.VideoDetailPlayer

/**
 * 大自然 - 动态壁纸详情
 */
class FingerTipNatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    player: VideoDetailPlayer
) : BaseDetailAdapter(
    activity, 0, fromPage, R.layout.fingertip_layout_wallpaper_detail_4_dynamic
) {

    init {
        // Registration runs for every instance on construction, so LockRefreshEvent reaches this
        // adapter from then until onRefreshComplete unregisters it.
        EventBus.getDefault().register(this)
    }

    /**
     * The holders map belongs to the passed-in player; this adapter writes entries in convert and
     * reads them when the mode changes, on lock refresh and on page selection.
     */
    var holderStore: VideoDetailPlayer = player

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindDisplay(holder, bean)
        bindClickListeners(holder, bean)
        // Keyed by layoutPosition, so a later bind at the same position replaces the earlier
        // entry; entries are never removed here.
        holderStore.holders.put(holder.layoutPosition, BoundItem(holder, bean))
    }

    private fun bindDisplay(holder: BaseViewHolder, bean: WallPaperBean) {
        // In COMMON mode the floating panel is shown and the lock view's visibility is left
        // untouched; any other mode hides the panel and shows the lock view.
        if (mode == AdapterMode.COMMON) {
            showFloat(holder, bean)
        } else {
            hideFloat(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = VISIBLE
        }
        bindCollectInfo(holder, bean)
        bindLockView(holder, bean)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            // Zoom mode fills the surface by cropping the video instead of letterboxing it.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).apply {
            visibility = VISIBLE
            // The static preview is made visible on every bind, whatever it showed before.
            Glide.with(context).load(bean.wallpaperImg).into(this)
        }
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            handleDownloadClick(holder, bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
            openDecorateDetail(holder, bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            handleApplyClick(holder, bean)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            handleSetClick(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // The tag is always a Boolean here because bindDisplay calls showFloat or hideFloat
            // before this listener can fire; true means the panel is visible, so each tap flips
            // it.
            if (holder.itemView.tag == true){
                hideFloat(holder)
            }else{
                showFloat(holder, bean)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // ignore repeated taps within one second
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) {
                return@setOnClickListener
            }
            handleCollectClick(bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            //点击打点
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    uuid = bean.id.toString(),
                    fromPage = fromPageInfo,
                    state = StringDecoder.decode(""),
                )
            )
            // The tracking event is sent first, then the multiclass screen opens for this bean.
            MulticlassWallpaperAct.start(activity, bean)
        }
    }

    private fun hideFloat(holder: BaseViewHolder) {
        // The tag mirrors clFloat's visibility so the root click handler knows which way to
        // toggle.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }
    private fun showFloat(holder: BaseViewHolder,bean: WallPaperBean ) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = VISIBLE
    }

    private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean) {
        // Each bind rewires the lock view to the current activity, bean and source, then resets
        // its state, because a recycled row may still hold the previous bean's lock state.
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(bean)
            .setSourceId(fromPage)
            .resetState()
    }

    private fun bindCollectInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), bean.collectStatus)
        setCollectCount(holder.itemView.findViewById(R.id.tvCollect), bean.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }





    override fun changeMode(mode: AdapterMode) {
        super.changeMode(mode)
        // Only rows recorded in holders are updated; rows bound later pick up the mode in
        // bindDisplay. Modes other than COMMON and TEXT_LOCK change nothing beyond the base class.
        when (mode) {
            AdapterMode.COMMON -> {
                holderStore.holders.values.forEach {
                    showFloat(it.holder,it.bean)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = GONE
                }
            }
            AdapterMode.TEXT_LOCK -> {
                holderStore.holders.values.forEach {
                    hideFloat(it.holder)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).apply {
                        visibility = VISIBLE
                        // Entering TEXT_LOCK resets each lock view, so it starts fresh rather than
                        // keeping its earlier state.
                        this.resetState()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * MAIN delivery makes refreshLocks run on the UI thread, where the views may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(oo: LockRefreshEvent) {
        refreshLocks()
    }


    fun refreshLocks(){
        holderStore.holders.values.forEach {
            it.holder.itemView.findViewById<LockView>(R.id.lockView).refreshSubViews()
        }
    }

    override fun onRefreshComplete() {
        super.onRefreshComplete()
        // After this point LockRefreshEvent no longer reaches the adapter.
        EventBus.getDefault().unregister(this)
    }


    override fun onPageSelected(curPosition: Int) {
        try {
            // The !! throws when no row is recorded for curPosition, and the catch below skips
            // that page. Otherwise the selected page's collect icon, count and name are rebound
            // from its bean.
            val item = holderStore.holders[curPosition]!!
            bindCollectInfo(item.holder,item.bean)
        } catch (e: Exception) {
            // positions without a bound item are skipped
        }
    }
}
