package com.dalritro.pipi.wallpaper.avatar

import android.view.View
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/**
 * The avatar grid. isShowConfirmDialog is the shape the user picked with the avatar page's switch
 * (0 square with rounded corners, 1 round); the download dialog previews the avatar in the same shape.
 */
class AvatarListAdapter : BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_avatar_list), LoadMoreModule {

    var isShowConfirmDialog = 0
        private set

    fun setPositon(shape: Int) {
        if (isShowConfirmDialog == shape) return
        isShowConfirmDialog = shape
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        val card = holder.getView<CardView>(R.id.cdAvatarItem)
        val density = context.resources.displayMetrics.density
        card.radius = if (isShowConfirmDialog == 0) 12 * density else card.layoutParams.height / 2f
        holder.getView<View>(R.id.ivAvatarItemVip).visibility =
            if (item.vipFeatures == 1) View.VISIBLE else View.GONE
        Glide.with(context).load(item.previewImage ?: "").into(holder.getView(R.id.ivAvatarItem))
    }
}
