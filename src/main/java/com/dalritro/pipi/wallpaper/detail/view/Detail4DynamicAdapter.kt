/*
 * Binds each WallPaperBean to a dynamic-wallpaper detail page made of a cover image over a zoomed
 * StyledPlayerView with no controller, a float layer with author, collect, tag and VIP info, and a
 * LockView for text-lock mode. convert runs the binders, then records the holder and its bean in
 * the shared VideoDetailPlayer's holders map, keyed by layout position. onPageSelected, changeMode
 * and resetLockViews later work through that map rather than the list itself. The item view's tag
 * holds a Boolean that marks whether the float layer is showing, and the root click toggles on it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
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
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.IntegralEntranceManager
import com.bumptech.glide.Glide
import unnamed.LockRefreshEvent
import unnamed.BoundItem
import unnamed.StringCipher
import unnamed.UserSessionManager
import unnamed.VideoDetailPlayer

class Detail4DynamicAdapter(activity: AppCompatActivity, fromPage: String?, cache: VideoDetailPlayer) :
    BaseDetailAdapter(
        activity,
        0, fromPage, R.layout.layout_wallpaper_detail_4_dynamic
    ) {
    /**
     * Shared cache of bound holders; convert writes to it, while page selection, mode changes and
     * lock refreshes read from it.
     */
    var itemCache: VideoDetailPlayer

    init {
        itemCache = cache
        // Registration happens when the adapter is built, and this class unregisters only in
        // onRefreshComplete; until then LockRefreshEvent is delivered here on the main thread.
        EventBus.getDefault().register(this)
    }

    private fun bindWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        // 绑定浮层数据
        if (mode == AdapterMode.COMMON) {
            //显示浮层
            showFloatLayer(holder, bean)
        } else {
            // Outside COMMON mode the float layer is hidden and the lock view is shown, so a newly
            // bound page matches the mode that changeMode has already applied to cached holders.
            hideFloatLayer(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        // 作者信息
        bindAuthorInfo(holder, bean)
        //锁屏视图
        bindLockState(holder, bean)
        //修改视频的比例
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        //隐藏控制器
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        //显示封面
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // The cover is made visible on every bind, and nothing in this adapter hides ivDetail
        // again.
        Glide.with(context).load(bean.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    /**
     * 绑定锁屏数据
     */
    private fun bindLockState(holder: BaseViewHolder, bean: WallPaperBean) {
        // Passes the current activity, bean and fromPage to the lock view, then resets it, so a
        // recycled holder does not carry the previous bean's lock state.
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity).setWallPaperBean(bean)
            .setSourceId(fromPage).resetState()
    }

    private fun showFloatLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        // 标记浮层为显示状态
        holder.itemView.tag = true
        // Showing the layer always rebinds the VIP tag, so a product cached after the first bind
        // appears the next time the layer is shown.
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        // 绑定vip标签
        bindVipTag(holder, bean)
    }

    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only vipFeatures == 1 shows the tag, and any other value hides it. The tag text is set
        // only in IAA mode with a cached product; otherwise the TextView keeps whatever text it
        // had before.
        if (bean.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper)
                .visibility = View.VISIBLE
            if (UserSessionManager.isIaaMode()) {
                val product = PayManager.getCachedProduct()
                if (product != null) {
                    val str: String = StringCipher.decrypt("") + product.showAmount

                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text = str
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper)
                .visibility = View.GONE
        }
    }


    private fun bindAuthorInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        // Runs from convert and again from onPageSelected, so the collect icon and count are read
        // from the bean's collectStatus and collectNum at each selection. A null author passes a
        // null head URL to loadImage.
        loadImage(context, holder.itemView.findViewById(R.id.imgAuthor), bean.author?.headUrl)
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), bean.collectStatus)
        setCollectCount(holder.itemView.findViewById(R.id.tvCollect), bean.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            StringCipher.decrypt("") + bean.designer
        showTags(holder.itemView.findViewById(R.id.rcvDetailTag), bean.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName

    }

    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        val entranceView: ImageView = holder.itemView.findViewById(R.id.moveIntegralEntrance)
        IntegralEntranceManager.show(entranceView)
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor)
            .setOnClickListener(View.OnClickListener { v: View? ->
                if (bean.author != null) {
                    // Clicks on the avatar do nothing when the bean has no author.
                    AuthorUserInfoActivity.Launcher.start(activity, bean.author!!)
                }
            })
        holder.itemView.findViewById<ImageView>(R.id.ivDownload)
            .setOnClickListener(View.OnClickListener { v: View? ->
                handleApplyClick(holder, bean)
            })

        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
            openDecorateDetail(holder, bean)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener(View.OnClickListener { v ->
                handleDownloadClick(holder,bean)
            })

        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper)
            .setOnClickListener(View.OnClickListener { v: View? ->
                handleSetClick(
                    holder,
                    bean
                )
            })
        // Toggles on the Boolean tag. A tag that was never set is null and counts as hidden, so
        // the first tap shows the layer.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener(View.OnClickListener { v ->
                if (holder.itemView.tag == true) {
                    //隐藏浮层
                    hideFloatLayer(holder)
                } else {
                    //显示浮层
                    showFloatLayer(holder, bean)
                }
            })
        holder.itemView.findViewById<ImageView>(R.id.ivCollect)
            .setOnClickListener(View.OnClickListener { v ->
                if (!DebouncingUtils.isValid(
                        holder.itemView.findViewById<ImageView>(
                            R.id.ivCollect
                        ), 1000L
                    )
                ) {
                    return@OnClickListener
                }

                handleCollectClick(bean)
            })
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass)
            .setOnClickListener {

                // Tracks an event carrying this bean's id and fromPageInfo, then opens the
                // multiclass screen for the bean.
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildEvent(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        resourceId = bean.id.toString(),
                        pageInfo = fromPageInfo,
                        contentName = StringCipher.decrypt("")
                    )
                )
                MulticlassWallpaperAct
                    .start(activity, bean)
            }

        holder.itemView.findViewById<ImageView>(R.id.ivTextLock)
            .setOnClickListener{
                // Sends two tracking events and then switches the whole adapter to TEXT_LOCK,
                // which hides every cached float layer and shows every lock view.
                EventTracker.track(
                    StringCipher.decrypt(""),
                    EventTracker.buildEvent(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        resourceId = bean.id.toString(),
                        pageInfo = fromPageInfo,
                        contentName = StringCipher.decrypt("")
                    )
                )
                // The label derived from fromPage is used as pageInfo for the second event, while
                // the first event uses fromPageInfo.
                val title = TextLockManager.getPageLabel(fromPage)

                EventTracker.track(
                    StringCipher.decrypt(""), EventTracker.buildEvent(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        eventTag = StringCipher.decrypt(""),
                        resourceId = bean.id.toString(),
                        pageInfo = title,
                      )
                )

                //更改为文字锁屏模式
                changeMode(AdapterMode.TEXT_LOCK)
            }
    }

    /**
     * 隐藏浮层
     */
    private fun hideFloatLayer(holder: BaseViewHolder) {
        // Setting the tag to false lets the next root tap show the layer again.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LockRefreshEvent) {
        // Refreshes the sub-views of every cached lock view, including pages that are not on
        // screen.
        this.resetLockViews()
    }

    override fun onPageSelected(position: Int) {
        try {
            // If the position has no cached holder, the !! throws and the catch ends the call, so
            // selecting that page rebinds nothing.
            val item = itemCache.holders[position]!!
            this.bindAuthorInfo(item.holder, item.bean)
        } catch (e: Exception) {
        }
    }

    fun resetLockViews() {
        for (item in itemCache.holders.values) {
            item.holder.itemView.findViewById<LockView>(R.id.lockView).refreshSubViews()
        }
    }

    override fun onRefreshComplete() {
        super.onRefreshComplete()
        // After the refresh completes, LockRefreshEvent no longer reaches this adapter, but
        // resetLockViews can still be called directly.
        EventBus.getDefault().unregister(this)
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindWallpaper(holder, bean)

        bindClickListeners(holder, bean)
        bindIntegralEntrance(holder)
        // Because entries are keyed by layoutPosition, binding the same position again replaces
        // its entry, while other keys keep their earlier holder and bean.
        itemCache.holders.put(holder.layoutPosition, BoundItem(holder, bean))
    }

    override fun changeMode(mode: AdapterMode) {
        // The base class updates the mode first, so later binds in bindWallpaper follow the new
        // mode, and the loops below restyle holders that are already cached.
        super.changeMode(mode)
        when (mode) {
            // In COMMON mode each cached page shows its float layer, which also rebinds its VIP
            // tag, and hides its lock view.
            AdapterMode.COMMON -> for (item in itemCache.holders.values) {
                showFloatLayer(item.holder, item.bean)
                item.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.GONE
            }
            // In TEXT_LOCK mode each cached page hides its float layer, shows its lock view and
            // resets it. Other modes change only the base state.
            AdapterMode.TEXT_LOCK -> for (item in itemCache.holders.values) {
                hideFloatLayer(item.holder)
                val lockView: LockView = item.holder.itemView.findViewById(R.id.lockView)
                lockView.visibility = View.VISIBLE
                lockView.resetState()
            }
            else -> {
            }
        }
    }

}
