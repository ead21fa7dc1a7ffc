/*
 * Draws a lock cell's text centered on the cell, with a text color picked from the lock style. The
 * paint is built once and reused, so a color set for one style stays on it for later draws with
 * any other style. Canvas state is saved on entry and restored before returning.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle

import unnamed.StringCipher
import unnamed.LockerView
import unnamed.LockerCell
import unnamed.ILockerCellTextView

open class DefaultLockerCellTextView(val lockView: LockerView): ILockerCellTextView{
    private val paint: Paint by lazy {
        Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = Color.parseColor(StringCipher.decrypt(""))
        }
    }
    init {
        paint.style = Paint.Style.FILL
    }

    override fun drawCell(canvas: Canvas, cell: LockerCell, selected: Boolean, viewMode: LockViewMode, lockStyle: Int) {
        val saveCount = canvas.save()
        if (lockStyle == TextLockStyle.NORMAL.code) {
            paint.color = Color.parseColor(StringCipher.decrypt(""))
        } else if (lockStyle == TextLockStyle.RESET.code) {
            paint.color = Color.parseColor(StringCipher.decrypt(""))
        }

        val cellStr: String =  cell.text()
        if (!TextUtils.isEmpty(cellStr)) {
            val length = paint.measureText(cellStr)

            Log.i(StringCipher.decrypt(""), StringCipher.decrypt("") + paint.fontMetrics.descent + StringCipher.decrypt("") + paint.fontMetrics.ascent)
            // Places the baseline so the ascent-to-descent box is centered on the cell: with
            // centerY 100, ascent -40, descent 10 and bottom 12, y = 100 + 25 - 12 = 113.
            var yHeight = cell.centerY() + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 - paint.fontMetrics.bottom
            Log.i(StringCipher.decrypt(""), StringCipher.decrypt("") + yHeight)
            // Subtracting half the measured width centers the string horizontally on the cell.
            canvas.drawText(cell.text(),cell.centerX() - length/2 ,yHeight,paint)
        }
        canvas.restoreToCount(saveCount)
    }
}
