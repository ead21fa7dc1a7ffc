/*
 * Binds one static-wallpaper page per item. convert shows the float panel, fills the author,
 * collect, tag and description info, loads the full image through Glide into ivDetail, wires the
 * click handlers, and records the holder–item pair in the player's holders keyed by layout
 * position. onPageSelected later reads that pair back to rebind the info. The item view's tag
 * holds a Boolean for float-panel visibility, and ivDetail's tag holds the current Glide target so
 * each rebind can clear the previous request first.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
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
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.BoundItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import unnamed.IntegralEntranceManager
import unnamed.StringCipher
import com.bumptech.glide.request.transition.Transition
import unnamed.UserSessionManager
import unnamed.VideoDetailPlayer

/** 单图详情页面的Adapter */
class Detail4StaticAdapter(activity: AppCompatActivity, sourceTag:String?, player: VideoDetailPlayer) : BaseDetailAdapter(activity, 1, sourceTag, R.layout.layout_wallpaper_detail_4_static) {
  /**
   * Player passed in through the constructor; its holders collection is shared by convert, which
   * writes to it, and onPageSelected, which reads from it.
   */
  var dataSource: VideoDetailPlayer

  init {
    dataSource = player
  }

  override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
    bindStaticItem(holder, item)
    bindClickListeners(holder, item)
    showMoveIntegralEntrance(holder)
    // Keyed by layoutPosition at bind time, so rebinding a position replaces its earlier entry and
    // onPageSelected can find the pair by pager position.
    dataSource.holders.put(holder.layoutPosition, BoundItem(holder, item))
  }

  private fun showMoveIntegralEntrance(holder: BaseViewHolder) {
    IntegralEntranceManager.apply {
      show(holder.getView<ImageView>(R.id.moveIntegralEntrance))
    }
  }

  private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
    // Each listener passes this adapter explicitly; the handlers below call back into it through
    // that parameter.
    holder.getView<CircleImageView>(R.id.imgAuthor).setOnClickListener { openAuthorInfo(item, this@Detail4StaticAdapter, it) }
    holder.getView<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
      onSetWallpaperClick(this@Detail4StaticAdapter, holder, item, it)
    }
    holder.getView<ImageView>(R.id.ivDownload).setOnClickListener {
      handleDownloadClick(holder, this@Detail4StaticAdapter, item, it)
    }
    holder.getView<ImageView>(R.id.ivShare).setOnClickListener {
      onShareClick(this@Detail4StaticAdapter, holder, item, it)
    }
    holder.getView<FrameLayout>(R.id.flRoot).setOnClickListener {
      onRootClick(holder, this@Detail4StaticAdapter, item, it)
    }
    holder.getView<ImageView>(R.id.ivCollect).setOnClickListener {
      handleCollectClick(holder, this@Detail4StaticAdapter, item, it)
    }
  }

  private fun handleCollectClick(holder: BaseViewHolder, detail4StaticAdapter: Detail4StaticAdapter, item: WallPaperBean, it: View?) {
    // Clicks on ivCollect within 1000 ms of the last accepted one are dropped, so a fast double
    // tap toggles the collect state only once.
    if (!DebouncingUtils.isValid(holder.getView<ImageView>(R.id.ivCollect), 1000L)) return
    detail4StaticAdapter.handleCollectClick(item)
  }

  private fun onRootClick(holder: BaseViewHolder, detail4StaticAdapter: Detail4StaticAdapter, item: WallPaperBean, it: View) {
    // Only a tag equal to true, set by showFloatPanel, counts as visible; null or false leads to
    // showFloatPanel, so a root tap toggles the panel.
    if (holder.itemView.getTag() == true) {
      detail4StaticAdapter.hideFloatPanel(holder, item)
    } else {
      detail4StaticAdapter.showFloatPanel(holder, item)
    }
  }

  private fun onShareClick(
      detail4StaticAdapter: Detail4StaticAdapter,
      holder: BaseViewHolder,
      item: WallPaperBean,
      it: View?
  ) {
      detail4StaticAdapter.handleApplyClick(holder, item)
  }

  private fun handleDownloadClick(holder: BaseViewHolder, detail4StaticAdapter: Detail4StaticAdapter, item: WallPaperBean, it: View?) {
    // The debounce is keyed on ivDownload itself, the same view that owns this listener.
    if (!DebouncingUtils.isValid(holder.getView<ImageView>(R.id.ivDownload), 1000L)) return
    detail4StaticAdapter.reportAndNavigate(holder, item)
  }

  private fun onSetWallpaperClick(
      detail4StaticAdapter: Detail4StaticAdapter,
      holder: BaseViewHolder,
      item: WallPaperBean,
      it: View
  ) {
    if (!DebouncingUtils.isValid(it, 1000L)) return
    detail4StaticAdapter.handleSetClick(holder, item)
  }

  private fun openAuthorInfo(item: WallPaperBean, detail4StaticAdapter: Detail4StaticAdapter, it: View?) {
    // With no author the tap does nothing; the property is read again after the check.
    if (item.author == null) return
    AuthorUserInfoActivity.start(detail4StaticAdapter.activity, item.author!!)
  }

  private fun bindDetailInfo(holder: BaseViewHolder, item: WallPaperBean?) {
    // The progress overlay is hidden first, so it also goes away when item is null and nothing
    // else is bound.
    holder.getView<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
    item?.let { wallPaperBean ->
      loadImage(activity, holder.getView(R.id.imgAuthor), wallPaperBean.author?.headUrl)
      setCollectIcon(holder.getView(R.id.ivCollect), wallPaperBean.collectStatus)
      setCollectCount(holder.getView(R.id.tvCollect), wallPaperBean.collectNum)
      holder.getView<TextView>(R.id.tv_author).text = StringCipher.decode("") + wallPaperBean.designer
      showTags(holder.getView(R.id.rcvDetailTag), wallPaperBean.tags)
      holder.getView<TextView>(R.id.tvDesc).text = wallPaperBean.wallpaperName
    }
  }

  private fun bindStaticItem(holder: BaseViewHolder, item: WallPaperBean) {
    // 静态图使用浮动布局
    showFloatPanel(holder, item)
    bindDetailInfo(holder, item)
    
    // 设置单页预览
    holder.getView<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    holder.getView<StyledPlayerView>(R.id.surfaceView).useController = false
    holder.getView<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
    (holder.getView<ImageView>(R.id.ivDetail).tag as? CustomTarget<*>)?.let { Glide.with(activity).clear(it) }
    // into returns the target, which is kept in the tag for the clear step above on the next bind.
    holder.getView<ImageView>(R.id.ivDetail).tag = Glide.with(activity)
        .asBitmap()
        .load(item.wallpaperImg)
        .into(object : CustomTarget<Bitmap>() {
          override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            holder.getView<ImageView>(R.id.ivDetail).setImageBitmap(resource)
            // loadFirstImage runs only after the bitmap has been set; it does not run if the load
            // fails or is cleared.
            loadFirstImage(holder.getView(R.id.ivDetail), item)
          }

          override fun onLoadCleared(placeholder: Drawable?) {
            // Glide calls this when the target is cleared, so the view stops showing a bitmap that
            // Glide may reuse.
            holder.getView<ImageView>(R.id.ivDetail).setImageDrawable(placeholder)
          }
        })
  }

  private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
    // The tag is written before the panel becomes visible, which keeps onRootClick's check in step
    // with what is on screen.
    holder.itemView.setTag(true)
    holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    bindVipTag(holder, item)
  }

  private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
    holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    holder.itemView.setTag(false)
  }

  private fun bindVipTag(holder: BaseViewHolder, item: WallPaperBean) {
    // Only vipFeatures equal to 1 shows the tag; every other value, including 0, hides it.
    if (item.vipFeatures == 1) {
      holder.getView<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
      // IAA模式下显示内购商品关联价格
      if (UserSessionManager.isIaaMode()) {
        // With no cached product, the tag keeps its previous text, which may have been set for an
        // earlier item on a recycled holder.
        PayManager.getCachedProduct()?.let { iapProduct ->
          holder.getView<TextView>(R.id.tvVipTag4Wallpaper).text = StringCipher.decode("") + iapProduct.showAmount
        }
      }
    } else {
      holder.getView<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
    }
  }

  override fun onPageSelected(position: Int) {
    try {
      // 当页面被选中时，更新底部信息
      val boundItem: BoundItem? = dataSource.holders[position]
      boundItem?.let { item ->
        bindDetailInfo(item.holder, item.bean)
      }
    } catch (e: Exception) {
    }
  }
}
