/*
 * Draws a pattern lock's connecting line as a rounded 4 dp stroke through the centers of the
 * moved-over cells in order, optionally extended to the touch point. pickColor sets the color from
 * the selected flag, and the canvas state is restored afterwards.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

import androidx.annotation.ColorInt

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

import unnamed.StringCipher
import unnamed.LockerView
import unnamed.LockerCell
import unnamed.ILockerLinkedLineView

open class DefaultLockerLinkedLineView(val lockView: LockerView): ILockerLinkedLineView{

    companion object{
        private val tag = StringCipher.decrypt("")
    }

    private val paint: Paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        }
    }

    init {
        paint.style = Paint.Style.STROKE
    }
    @ColorInt
    private fun pickColor(selected: Boolean): Int {

        val colorRes = if (selected) {
            ""
        } else {
            ""
        }
        return Color.parseColor(StringCipher.decrypt(colorRes))
    }
    /**
     * 按顺序连接已划过的格子；未满9个时再连到当前触点。
     */
    override fun drawLinkedLine(canvas: Canvas, movedSnippetEntry: List<Int>, snippetEntries: List<LockerCell>, centerX: Float, centerY: Float, selected: Boolean, viewMode: LockViewMode, lockStyle: Int){
        // Nothing is drawn when no cells were passed or none were moved over.
        if (movedSnippetEntry.isEmpty()||snippetEntries.isEmpty()) {
            return
        }

        val saveCount = canvas.save()
        //获取条纹路径的坐标点
        val path = Path()
        var isFirst = true
        movedSnippetEntry.forEach { pos ->
            if (pos < 0 || pos >= snippetEntries.size) {
                // Indices outside the cell list are skipped, so they never start or extend the
                // path.
                return@forEach
            }
            val cell = snippetEntries[pos]
            if (isFirst) {
                path.moveTo(cell.centerX(), cell.centerY())
                isFirst = false
            } else {
                path.lineTo(cell.centerX(), cell.centerY())
            }
        }
        // A touch point of exactly (0,0) counts as no touch, and with 9 moved entries no trailing
        // segment is drawn. Example: moved [0,4,8] with a touch at (300,500) draws through cells
        // 0, 4 and 8, then to the finger.
        if (!(centerX == 0.0f && centerY == 0.0f) && movedSnippetEntry.size < 9) {
            path.lineTo(centerX, centerY)
        }
        //画圆角连接线
        paint.color = pickColor(selected)
        canvas.drawPath(path, paint)
        canvas.restoreToCount(saveCount)
    }
}
