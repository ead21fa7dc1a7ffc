/*
 * Draws a lock cell as two filled concentric circles: an outer one of the cell's radius and an
 * inner one of fixed 32 px radius, each colored by whether the cell is selected.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

import unnamed.StringCipher
import unnamed.LockerPaintFactory
import unnamed.LockerView
import unnamed.LockerCell
import unnamed.ILockerHitCellView

open class DefaultLockerHitCellView(val lockView: LockerView): ILockerHitCellView{
    private val paint: Paint by lazy {
        LockerPaintFactory.createPaint()
    }
    init {
        // Forces the lazy paint to be created at construction and sets it to fill.
        paint.style = Paint.Style.FILL
    }
    override fun drawCell(canvas: Canvas, cell: LockerCell, selected: Boolean, viewMode: LockViewMode, lockStyle: Int) {
        val saveCount = canvas.save()
        paint.color = if(selected) Color.parseColor(StringCipher.decrypt("")) else Color.parseColor(StringCipher.decrypt(""))
        // The outer circle is drawn first so the inner one paints over its center.
        canvas.drawCircle(cell.centerX(),cell.centerY(), cell.radius(),paint)
        paint.color = if(selected) Color.parseColor(StringCipher.decrypt("")) else Color.parseColor(StringCipher.decrypt(""))
        canvas.drawCircle(cell.centerX(),cell.centerY(), 32f,paint)
        canvas.restoreToCount(saveCount)
    }
}
