/*
 * Binds wallpaper beans to list cells. Occupied items show an add overlay, and the rest load a
 * resized cover through Glide. Each binding is recorded in holderCache under its layout position.
 * Taps on the close icon report the current position through the callback given to
 * setClickCallback.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.BoundItem
import unnamed.Callback2
import com.bumptech.glide.Glide
import unnamed.StringCipher

class MulticlassAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {
    /**
     * Keyed by layout position; a later bind at the same position replaces the entry.
     */
    var holderCache = hashMapOf<Int, BoundItem>()
    private var clickCallback: Callback2<Int>? = null

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        Tag.log(StringCipher.decode("") + holder.layoutPosition + StringCipher.decode("") + item.wallpaperName)
        // For occupied items no cover request is made, so only the overlay is changed.
        if (item.isOccupy) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clAdd).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clAdd).visibility = View.GONE
            Glide.with(context)
                .load(item.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }
        holderCache[holder.layoutPosition] = BoundItem(holder, item)
        // The position is read when the tap happens, not at bind time, so the reported position
        // follows any later moves of the item.
        holder.itemView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            Tag.log(StringCipher.decode("") + holder.layoutPosition)
            // With no callback set, the tap does nothing beyond logging.
            clickCallback?.call(holder.layoutPosition)
        }
    }

    fun setClickCallback(callback: Callback2<Int>) {
        clickCallback = callback
    }

}
