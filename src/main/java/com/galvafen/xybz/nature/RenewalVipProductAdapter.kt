/*
 * Binds VIP product rows and highlights the selected one. convert only styles items of type 0 and
 * leaves other types untouched, so those keep whatever the layout or a recycled view already
 * shows. For type 0, the row's layoutPosition is compared with the base adapter's
 * selectedPosition, which picks either the selected or the unselected set of text colors and a
 * rounded, stroked background. Every color string comes from StringCipher.decode and goes through
 * Color.parseColor, which throws IllegalArgumentException on a string it cannot parse. The stroke
 * is 2 dp and the corner radius 16 dp, both converted to pixels by DimenUtil.
 */
package com.galvafen.xybz.nature

import android.graphics.Color

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.galvafen.xybz.R
import com.dalritro.pipi.wallpaper.databinding.GalvafenItemVipListNatureBinding
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.DimenUtil
import unnamed.StringCipher

class RenewalVipProductAdapter : BaseVipProductAdapter(R.layout.galvafen_item_vip_list_nature) {
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        when (item.type) {
            0 -> {
                convertVipItem(holder, item)

            }
        }
    }

    private fun convertVipItem(holder: BaseViewHolder, item: VipProductBean) {
        // bind attaches to the existing item view without inflating, so it costs only the view
        // lookups on each call.
        val binding = GalvafenItemVipListNatureBinding.bind(holder.itemView)
        binding.apply {
            val adapterPosition = holder.layoutPosition

            // Kotlin's toString on a null value yields the text "null", so a missing name or
            // amount appears literally as "null".
            binding.tvGoodsName.text = item.showGoodsName.toString()
            binding.tvAmount.text = item.showAmount.toString()

            // For example, with selectedPosition 1 the row at position 1 takes this branch and
            // every other row takes the else branch.
            if (selectedPosition == adapterPosition) {
                tvSubTitle.setTextColor(Color.parseColor(StringCipher.decode("")))
                tvAmount.setTextColor(Color.parseColor(StringCipher.decode("")))
                tvGoodsName.setTextColor(Color.parseColor(StringCipher.decode("")))
                // Each bind builds a new drawable so that recycled rows never share or keep the
                // other state's background.
                bgView.background = DrawableCreator.Builder().setStrokeColor(Color.parseColor(StringCipher.decode("")))
                    .setSolidColor(Color.parseColor(StringCipher.decode(""))).setStrokeWidth(DimenUtil.dp(2,context).toFloat()).setCornersRadius(DimenUtil.dp(16,context).toFloat()).build()
            } else {
                tvSubTitle.setTextColor(Color.parseColor(StringCipher.decode("")))
                tvAmount.setTextColor(Color.parseColor(StringCipher.decode("")))
                tvGoodsName.setTextColor(Color.parseColor(StringCipher.decode("")))
                bgView.background = DrawableCreator.Builder().setStrokeColor(Color.parseColor(StringCipher.decode("")))
                    .setSolidColor(Color.parseColor(StringCipher.decode(""))).setStrokeWidth(DimenUtil.dp(2,context).toFloat()).setCornersRadius(DimenUtil.dp(16,context).toFloat()).build()

            }
        }
    }
}
