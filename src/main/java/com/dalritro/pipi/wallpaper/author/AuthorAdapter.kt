/*
 * Binds each wallpaper in the list to a row: Glide loads the item's resized image into the preview
 * ImageView, and the view first gets a background color picked from the row's position.
 * LoadMoreModule lets the hosting fragment page in more items through this adapter.
 */
package com.dalritro.pipi.wallpaper.author

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import com.bumptech.glide.Glide
import unnamed.StringCipher

class AuthorAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val preview = holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
        // Color is keyed by layout position, e.g. position 6 gives 6 % 4 = 2, the third color.
        preview.setBackgroundColor(getPlaceholderColor(holder.layoutPosition))
        Glide.with(context).load(item.reSizeImg).into(preview)
    }

    // Placeholder background that cycles through four colors by item position
    private fun getPlaceholderColor(position: Int): Int {
        // Kotlin's % keeps the sign of the dividend, so a layout position of -1 gives -1 and falls
        // through to the else branch.
        return when (position % 4) {
            0 -> Color.parseColor(StringCipher.decode(""))
            1 -> Color.parseColor(StringCipher.decode(""))
            2 -> Color.parseColor(StringCipher.decode(""))
            3 -> Color.parseColor(StringCipher.decode(""))
            else -> Color.parseColor(StringCipher.decode(""))
        }
    }
}
