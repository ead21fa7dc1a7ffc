/*
 * Draws a numbered step list. Rows whose one-based position is within completedCount show a
 * completed circle, and the rest show their step number.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

internal class NewPeopleVipSetAdapter :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {

    /**
     * Rows bound before this changes keep their old look until they are bound again.
     */
    var completedCount = 0

    override fun convert(holder: BaseViewHolder, item: Int) {
        val position = holder.layoutPosition
        val tvProgress = holder.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = holder.itemView.findViewById<View>(R.id.vLine)

        // The first row hides vLine, so a line appears only above rows after the first.
        vLine.isVisible = position != 0

        // 判断当前 item 是否已完成（根据 completedCount 判断）
        if (position + 1 > completedCount) {
            // With completedCount 2, positions 0 and 1 take the completed branch, and position 2
            // lands here and shows 3.
            tvProgress.run {
                setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
                text = "${position + 1}"
            }
            vLine.setBackgroundColor(Color.parseColor(StringCipher.decrypt("")))
        } else {
            tvProgress.run {
                setBackgroundResource(R.mipmap.new_status_circle_completed)
                // The text is cleared so a recycled row does not keep a number from an earlier
                // binding.
                text = ""
            }
            vLine.setBackgroundColor(Color.parseColor(StringCipher.decrypt("")))
        }
    }
}
