// Stand-in for BRV (com.drake:brv), which the registry does not serve: a blank-space divider between items.
package com.drake.brv

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    var orientation = DividerOrientation.HORIZONTAL
    private var size = 1

    /** The divider's thickness, in pixels (or dp when dp is true). */
    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) Math.round(width * context.resources.displayMetrics.density) else width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position <= 0 && orientation != DividerOrientation.GRID) return
        when (orientation) {
            DividerOrientation.HORIZONTAL -> outRect.top = size
            DividerOrientation.VERTICAL -> outRect.left = size
            DividerOrientation.GRID -> outRect.set(size / 2, size / 2, size / 2, size / 2)
        }
    }
}
