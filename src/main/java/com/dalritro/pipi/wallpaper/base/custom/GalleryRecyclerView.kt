/*
 * Scales each child of a horizontal list as it is drawn, shrinking items that move away from the
 * middle; the scale comes from the child's left edge against the list width and is applied around
 * the child's content center.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.StringCipher
import kotlin.math.abs

class GalleryRecyclerView : RecyclerView {
    private val minScale = .5f

    constructor(context: Context) : super(context)



    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val cw = child.width - child.paddingLeft - child.paddingRight
        val ch = child.height - child.paddingTop - child.paddingBottom
        val w = this.width

        if (w <= child.width) {
            //子项不比列表窄时不做缩放
            return super.drawChild(canvas, child, drawingTime)
        }

        // Left offset that centers a child of content width cw, e.g. 300 for w=1000, cw=400.
        val center = (w - cw) / 2
        val cl = child.left

        Log.d(StringCipher.decode(""), StringCipher.decode("") + child.hashCode() + StringCipher.decode("") + cl)

        abs(cl - center)

        // Scale peaks at 1 when the child is centered and drops to minScale once it is fully off
        // either edge: with w=1000 and cw=400, cl=300 gives 0.5+700/1400=1.0, and cl=-400 or
        // cl=1000 gives 0.5.
        val sc = if (cl <= center) {
            minScale + 2 * (1 - minScale) * (cl + cw) / (w + cw)
        } else {
            minScale + 2 * (1 - minScale) * (w - cl) / (w + cw)
        }
        //设置绘制内容的缩放
        child.pivotX = (cw / 2).toFloat()
        child.pivotY = (ch / 2).toFloat()
        child.scaleX = sc
        child.scaleY = sc


        return super.drawChild(canvas, child, drawingTime)
    }
}
