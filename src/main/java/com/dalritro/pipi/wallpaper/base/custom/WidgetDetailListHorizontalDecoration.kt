/*
 * Lays out a horizontal RecyclerView so that the first and last widgets sit centered on screen,
 * with fixed gaps between neighbours. Edge margins come from the size of the start and end
 * WidgetInfo, and are worked out once on first use. The spacing is applied by rewriting each
 * child's margins, not through outRect.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher
import unnamed.WidgetInfo

class WidgetDetailListHorizontalDecoration(
    var context: Context,
    startPo: WidgetInfo,
    endPo: WidgetInfo
) : RecyclerView.ItemDecoration() {

    /**
     * Lazy, so the screen width and resources are read when the first or last item is laid out and
     * then reused, even if the screen later changes.
     */
    private val startDistance: Int by lazy {
       computeDistance(startPo)
    }

    private val endDistance: Int by lazy {
        computeDistance(endPo)
    }

    // Margin that centers the first or last item horizontally on screen
    private fun computeDistance(po: WidgetInfo): Int {
        val widgetType = po.widgetSize
        // A widgetSize matching either of the two decoded keys uses the pipi_dp_305 width, and any
        // other uses pipi_dp_140. For example, a 1080px screen and an 800px item give 540 - 400 =
        // 140px.
        return if(widgetType == StringCipher.decode("") || widgetType == StringCipher.decode("")){
            ScreenUtils.getScreenWidth() / 2 - (context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2)
        }else{
            ScreenUtils.getScreenWidth() / 2 - (context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140) / 2)
        }
    }

    private var spacing = ConvertUtils.dp2px(20f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val adapter = parent.adapter!!
        val lastIndex = adapter.itemCount - 1

        // Every item gets the 20dp spacing on each side, but the first swaps its left margin for
        // startDistance and the last swaps its right margin for endDistance. A single-item list
        // takes only the first branch, so endDistance is never applied.
        if (position == 0) {
            layoutParams.setMargins(startDistance, 0, spacing, 0)
        } else if (position == lastIndex) {
            layoutParams.setMargins(spacing, 0, endDistance, 0)
        } else {
            layoutParams.setMargins(spacing, 0, spacing, 0)
        }
        view.layoutParams = layoutParams

        super.getItemOffsets(outRect, view, parent, state)
    }
}
