/*
 * Binds one VipProductBean into an item_vip_list row: the goods name and amount as text, an
 * optional struck-through original price, and a selected or unselected look. Selection comes from
 * selectedPosition in BaseVipProductAdapter. convert compares it with the row's layout position,
 * and only the matching row shows the showDoc tag and gets bg_vip_product_select.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.StringCipher

class VipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list) {

    override fun convert(holder: BaseViewHolder, bean: VipProductBean) {
        val root = holder.itemView
        // The row's current place in the list, which is matched against selectedPosition below.
        val position: Int = holder.layoutPosition
        val tvTime = holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime)
        tvTime.setText(bean.showGoodsName.toString())

        val tvPrice: TextView = holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
        tvPrice.setText(bean.showAmount.toString())

        //删除线展示
        val tvOriginPrice: TextView = holder.itemView.findViewById<TextView>(R.id.tvOriginPrice)
        val originAmountDoc: String? = bean.originAmountDoc
        // TextUtils.isEmpty is true for null as well as empty text, so the !! below only sees a
        // non-empty string.
        if (!TextUtils.isEmpty(originAmountDoc)) {
            tvOriginPrice.visibility = View.VISIBLE
            SpanUtils.with(tvOriginPrice)
                .append(originAmountDoc!!)
                .setStrikethrough()
                .create()
        } else {
            // Clearing the text too keeps a recycled row from holding an earlier item's
            // struck-through price span.
            tvOriginPrice.visibility = View.GONE
            tvOriginPrice.text = ""
        }

        // Both branches set tag visibility, text colours and background, because rows are recycled
        // and any property left unset would carry over from the item that used the view before.
        if (selectedPosition == position) {
            val pTag = bean.showDoc
            if (!TextUtils.isEmpty(pTag)) {
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvTag).text = pTag.toString()
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            }
            root.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringCipher.decrypt("")))
            root.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(StringCipher.decrypt("")))
            root.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_select)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            root.findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringCipher.decrypt("")))
            root.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(StringCipher.decrypt("")))
            root.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_unselect)
        }
    }
}
