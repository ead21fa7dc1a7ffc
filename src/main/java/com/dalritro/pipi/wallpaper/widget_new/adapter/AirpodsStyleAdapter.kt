/*
 * Shows AirPods style thumbnails, marking the row at selectedPosition as selected and showing the
 * used label on the row whose widget code matches the stored code. Both setters redraw every row
 * with notifyDataSetChanged, and getSelectedItem reads the entry at the stored index.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsItem

class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsItem, BaseViewHolder>(R.layout.item_airpods_style) {

    private var selectedPosition = 0
    private var widgetCode: String = ""

    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AirpodsItem) {
        val style = item.styleEnum
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setImageResource(style.resId)
        // The check uses layoutPosition, so after setSelectedPosition(2) only the third bound row
        // is selected.
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).isSelected = selectedPosition == holder.layoutPosition



        // An empty stored code hides the label on every row, even for an item whose own code is
        // also empty.
        holder.itemView.findViewById<TextView>(R.id.tvUsed).visibility = if (widgetCode.isNotEmpty() && widgetCode == item.widgetInfo.widgetCode) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setWidgetCode(code: String) {
        widgetCode = code
        notifyDataSetChanged()
    }

    fun getSelectedItem(): AirpodsItem? {
        // Null comes back only for an empty list, so selectedPosition must stay below data.size.
        return if (data.isEmpty()) null else data[selectedPosition]
    }
}
