/*
 * Binds each element group to a chip with its icon and name, and shows the frame only on the chip
 * at selectedPosition; setting selectedPosition redraws just the previous chip and the new one.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

/** The element groups of a landing wallpaper, one chip each; the chosen one is framed. */
class ElementGroupAdapter :
    BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_landing_element_group) {

    /**
     * Positions count data rows only, so the notifications add headerLayoutCount, because adapter
     * rows include headers. A value outside the data, such as -1, is stored but redraws nothing on
     * that side.
     */
    var selectedPosition = 0
        set(value) {
            val old = field
            field = value
            if (old in data.indices) notifyItemChanged(old + headerLayoutCount)
            if (value in data.indices) notifyItemChanged(value + headerLayoutCount)
        }

    override fun convert(holder: BaseViewHolder, item: LandingElementGroupBean) {
        Glide.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.elementGroupIcon))
        holder.itemView.findViewById<TextView>(R.id.elementGroupName).text = item.groupName
        holder.itemView.findViewById<View>(R.id.elementGroupFrame).visibility =
            if (holder.layoutPosition - headerLayoutCount == selectedPosition) View.VISIBLE else View.INVISIBLE
    }
}
