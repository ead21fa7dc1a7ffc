/*
 * Clips the drawn image by rebuilding a Path on each onDraw from the current size. The path is a
 * circle when autoCircle is set, and otherwise a rounded rectangle built from the four corner
 * radii. The setters only store values and call invalidate, so the new shape appears on the next
 * draw.
 */
package com.talratra.guang.pack.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An ImageView clipped to a circle (autoCircle) or to rounded corners (cusCorner, in pixels). */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var autoCircle = false
    /** top-left, top-right, bottom-right, bottom-left */
    private val corners = FloatArray(4)
    private val clip = Path()
    private val bounds = RectF()

    fun setAutoCircle(autoCircle: Boolean) {
        this.autoCircle = autoCircle
        invalidate()
    }

    fun setCusCorner(radius: Int) = setCusCorner(radius, radius, radius, radius)

    /**
     * The parameters arrive as top-left, top-right, bottom-left, bottom-right but are stored
     * clockwise, so bottomRight goes to index 2 and bottomLeft to index 3.
     */
    fun setCusCorner(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int) {
        corners[0] = topLeft.toFloat()
        corners[1] = topRight.toFloat()
        corners[2] = bottomRight.toFloat()
        corners[3] = bottomLeft.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        if (autoCircle) {
            // The radius is half of the shorter side. A 200x100 view gets a circle of radius 50
            // centered at (100, 50), and the parts outside it are clipped away.
            clip.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        } else {
            // addRoundRect takes an x and a y radius for each corner, so each stored radius is
            // used twice. Entries 0 and 1 take corner 0, entries 2 and 3 take corner 1, and so on.
            val radii = FloatArray(8) { corners[it / 2] }
            clip.addRoundRect(bounds, radii, Path.Direction.CW)
        }
        // The canvas is saved before the clip and restored after, so the clip does not affect
        // anything drawn on this canvas afterwards.
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
