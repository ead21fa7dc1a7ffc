/*
 * Shows each age string in the R.id.age text view and moves one highlight between rows.
 * updateSelection first reverts the check icon and background on the recorded row, then applies
 * them to the new row, then records the new position so the next call knows which row to undo.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class AgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gender_list) {

    /**
     * Starts at 0, so the first updateSelection call resets row 0 before it marks the new row.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.age).text = item
    }

    /**
     * 更新选中状态并刷新界面
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateSelection(newPosition: Int) {
        // 取消之前选中项的对勾
        getViewByPosition(selectedPosition, R.id.item_gender_checked_imag)?.visibility = View.GONE

        // Each lookup uses a safe call, so a row whose view is not found is skipped.
        getViewByPosition(selectedPosition, R.id.age)?.let { itemAge ->
            itemAge.background = context.getDrawable(R.drawable.bg_f8f9fa_c16)
        }


        // 显示新选中项的对勾
        getViewByPosition(newPosition, R.id.item_gender_checked_imag)?.visibility = View.VISIBLE

        // 更新选中项背景
        getViewByPosition(newPosition, R.id.age)?.let { itemAge ->

            itemAge.background =
                context.getDrawable(R.drawable.bg_1afae14d_c16)
        }


        // Recorded only after both updates, so the old row is cleared first. If the same position
        // is passed again, that row is cleared and then marked again.
        selectedPosition = newPosition
    }
}
