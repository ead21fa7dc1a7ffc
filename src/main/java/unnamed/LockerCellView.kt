package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws a cell that the finger has not hit. */
interface LockerCellView {
    fun draw(canvas: Canvas, en: Cell, mode: LockViewMode, style: Int)
}

typealias LockerNormalCellView = LockerCellView

/** Draws a cell that the finger has hit; [selected] is true in the error state. */
interface ILockerHitCellView {
    fun drawCell(canvas: Canvas, cell: LockerCell, selected: Boolean, viewMode: LockViewMode, lockStyle: Int)
}

typealias LockerHitCellView = ILockerHitCellView

/** Draws the text of a cell. */
interface ILockerCellTextView {
    fun drawCell(canvas: Canvas, cell: LockerCell, selected: Boolean, viewMode: LockViewMode, lockStyle: Int)
}

typealias LockerCellTextView = ILockerCellTextView

/** Draws the line through the hit cells, in hit order, and on to the finger. */
interface ILockerLinkedLineView {
    fun drawLinkedLine(
        canvas: Canvas, movedSnippetEntry: List<Int>, snippetEntries: List<LockerCell>, centerX: Float, centerY: Float,
        selected: Boolean, viewMode: LockViewMode, lockStyle: Int
    )
}

typealias LockerLinkedLineView = ILockerLinkedLineView
