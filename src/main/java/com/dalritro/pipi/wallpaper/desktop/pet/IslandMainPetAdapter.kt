/*
 * Shows each pet's icon in a grid cell and draws a different background on the one cell whose
 * layout position equals selectedPosition.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IslandMainPetAdapter() :BaseQuickAdapter<IslandPetBean, BaseViewHolder>(R.layout.item_island_main_pet) {

    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: IslandPetBean) {
        helper.itemView.findViewById<ImageView>(R.id.petIcon).setBackgroundResource(item.pet.petIconId)
        if(selectedPosition == helper.layoutPosition){
            helper.itemView.findViewById<ImageView>(R.id.petLayout).setBackgroundResource(R.drawable.bg_transparent_c12_s2_ff28d4cf)
        }else{
            helper.itemView.findViewById<ImageView>(R.id.petLayout).setBackgroundResource(R.drawable.bg_transparent_c12_s2_ffebebeb)
        }

    }

    /**
     * A full notifyDataSetChanged rebinds every row, so the previously highlighted cell is redrawn
     * unhighlighted.
     */
    fun setSelectedPosition(position: Int){
        selectedPosition = position
        notifyDataSetChanged()
    }
}
