package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * The two-column wallpaper list of the home feed and the other wallpaper lists: a cell per wallpaper (cover,
 * name, likes; a mark on videos and VIP wallpapers) and a full-width ad cell for item types 9 and 10, the place of
 * the feed ad of firstAdTag (type 9) or secondAdTag (type 10) when the list shows ads.
 *
 * @param showTag whether cells show the wallpaper's name line
 * @param style the list's style: the home tab (0 videos, 1 pictures) or another list type
 * @param showAd whether ad cells show ads (the home feed's do)
 * @param itemType when not -1, every wallpaper cell is of this type
 */
class WallPaperListAdapter(
    val activity: Activity,
    list: ArrayList<WallPaperBean>,
    val showTag: Boolean = true,
    var style: Int = 0,
    var showAd: Boolean = true,
    val itemType: Int = -1
) : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(list), LoadMoreModule {

    /** Which screen the list is for. */
    enum class AdapterMode { NORMAL, TEXT_LOCK, DECORATE }

    private var adapterMode = AdapterMode.NORMAL

    @set:JvmName("assignFirstAdTag")
    var firstAdTag: AdTag? = null

    @set:JvmName("assignSecondAdTag")
    var secondAdTag: AdTag? = null

    init {
        for (type in WALLPAPER_TYPES) addItemType(type, R.layout.item_wallpaper_list)
        addItemType(TYPE_AD_FIXED, R.layout.item_wallpaper_list_ad)
        addItemType(TYPE_AD_N21, R.layout.item_wallpaper_list_ad)
    }

    companion object {
        const val TYPE_AD_FIXED = 9
        const val TYPE_AD_N21 = 10
        private val WALLPAPER_TYPES = intArrayOf(0, 1, 2, 4, 5, 6, 7, 11, 12)
    }

    fun setFirstAdTag(tag: AdTag) {
        firstAdTag = tag
    }

    fun setSecondAdTag(tag: AdTag) {
        secondAdTag = tag
    }

    /** The subject list's names for the two ad positions. */
    fun setTopAdTag(tag: AdTag) {
        firstAdTag = tag
    }

    fun setBottomAdTag(tag: AdTag) {
        secondAdTag = tag
    }

    /** The screen whose first page leads with a full-width cell (type 7: the couple list's default category). */
    var firstPageListener: unnamed.WallPapersLoadedCallback? = null
        private set

    fun setFirstPageListener(listener: unnamed.WallPapersLoadedCallback) {
        firstPageListener = listener
    }

    fun setAdapterMode(mode: AdapterMode) {
        adapterMode = mode
    }

    override fun getDefItemViewType(position: Int): Int {
        val type = data[position].type
        return if (itemType >= 0 && type != TYPE_AD_FIXED && type != TYPE_AD_N21) itemType else type
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (holder.itemViewType) {
            TYPE_AD_FIXED -> bindAd(holder, firstAdTag)
            TYPE_AD_N21 -> bindAd(holder, secondAdTag)
            else -> bindWallpaper(holder, item)
        }
    }

    private fun bindWallpaper(holder: BaseViewHolder, item: WallPaperBean) {
        val cover = holder.getView<ImageView>(R.id.imgWallpaperCover)
        val url = item.reSizeImg.ifEmpty { item.videoImg ?: item.wallpaperImg }
        Glide.with(cover).load(url.ifEmpty { item.wallpaperImg }).into(cover)
        holder.getView<ImageView>(R.id.imgWallpaperVideo).visibility =
            if (item.wallpaperType != 1 || !item.videoUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
        holder.getView<TextView>(R.id.tvWallpaperVip).visibility = if (item.execVipFeatures != 0) View.VISIBLE else View.GONE
        val name = holder.getView<TextView>(R.id.tvWallpaperName)
        val likes = holder.getView<TextView>(R.id.tvWallpaperLikes)
        val showText = showTag && adapterMode == AdapterMode.NORMAL
        name.visibility = if (showText) View.VISIBLE else View.GONE
        likes.visibility = if (showText) View.VISIBLE else View.GONE
        name.text = item.wallpaperName
        likes.text = item.likeNumStr.ifEmpty { item.likeNum.toString() }
    }

    /** An ad cell: its frame is emptied; the list's ad tags say which feed ad belongs in it. */
    private fun bindAd(holder: BaseViewHolder, tag: AdTag?) {
        val frame = holder.getView<FrameLayout>(R.id.flWallpaperAd)
        frame.removeAllViews()
        frame.tag = if (showAd) tag else null
    }
}
