/*
 * A list adapter for elements with a single selected row. Each row's icon comes from a cached file
 * under the element cache directory if it exists, and otherwise from the item's image URL. The row
 * at selectedPosition gets a confirm mark and a darker background. setSelectedPosition redraws
 * every row, while setSelectedPositionQuietly changes only the field.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import com.bumptech.glide.Glide
import unnamed.StringCipher

class ElementAdapter : BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {

    /**
     * Starts at 0, so the first row shows as selected before any call.
     */
    private var selectedPosition = 0
    private var materialDirectory: String = WallPaperModuleHelper.getElementCacheDir()

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Nothing is notified, so visible rows keep their old highlight until they are bound again.
     */
    fun setSelectedPositionQuietly(position: Int) {
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: ElementBean) {
        // The parts are joined with no separator, so the directory value must already end with one
        // for the file to sit inside it.
        val path =
            StringBuffer(materialDirectory).append(item.materialNo).append(StringCipher.decrypt(""))
        val file = File(path.toString())
        if (file.exists()) {
            Glide.with(context).load(file).into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        } else {
            Glide.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        }
        // Both branches set both views because rows are recycled; with selectedPosition 2, only
        // the third row shows the confirm mark, and a reused row drops its old mark.
        val position = holder.layoutPosition
        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)
                ?.setBackground(context.getDrawable(R.drawable.bg_ff000000_c8_s1))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)
                ?.setBackground(context.getDrawable(R.drawable.bg_b3ffffff_c8))
        }
    }
}
