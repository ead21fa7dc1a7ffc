/*
 * Draws one lock-screen cell as a circle at the cell's center and radius. When `style` matches
 * `TextLockStyle.NORMAL` the circle is an outline, and when it matches `RESET` it is filled. Any
 * other style draws nothing. A single `Paint` is shared by both drawing paths, and each path
 * resets the style and color it needs before drawing.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.Cell
import unnamed.Locker
import unnamed.LockerCellView
import unnamed.StringCipher

class DefaultLockerNormalCellView(val locker: Locker) : LockerCellView {

    /**
     * Built once and reused for every draw; `init` reads it, so it is created as soon as the view
     * is constructed.
     */
    private val paint: Paint by lazy {
        val p = Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor(StringCipher.decrypt(""))
        }
        p
    }

    init {
        paint.style = Paint.Style.FILL
    }
    private fun drawStrokedCell(canvas: Canvas, en: Cell, mode: LockViewMode) {
        paint.style = Paint.Style.STROKE
        // 4dp is converted to pixels; the stroke straddles the circle's edge, so half of it lies
        // outside `en.radius`.
        paint.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        paint.color = Color.parseColor(StringCipher.decrypt(""))
        canvas.drawCircle(en.centerX, en.centerY, en.radius, paint)
    }

    private fun drawFilledCell(canvas: Canvas, en: Cell, mode: LockViewMode) {
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(StringCipher.decrypt(""))
        canvas.drawCircle(en.centerX, en.centerY, en.radius, paint)
    }
    override fun draw(canvas: Canvas, en: Cell, mode: LockViewMode, style: Int) {
        // The canvas is saved and restored to this count, but the changes made to `paint` are not
        // undone by the restore.
        val count = canvas.save()
        if (style == TextLockStyle.NORMAL.code) {
            drawStrokedCell(canvas, en, mode)
        } else if (style == TextLockStyle.RESET.code) {
            drawFilledCell(canvas, en, mode)
        }
        canvas.restoreToCount(count)
    }
}
