package com.dalritro.pipi.wallpaper.textlock.utils

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState

/**
 * Checks the drawn patterns: the pattern is set by drawing it twice the same way, and is saved;
 * an unlock attempt is compared with the saved pattern.
 */
class PatternHelper {

    private var firstDraw: List<Int>? = null

    /** One drawing in [com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode.DRAW_LINE]. */
    fun checkDrawLine(hitIndexList: List<Int>, callback: (LockViewState) -> Unit) {
        if (hitIndexList.isEmpty()) return
        val first = firstDraw
        if (first == null) {
            firstDraw = ArrayList(hitIndexList)
            callback(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
        } else if (first == hitIndexList) {
            savePattern(first)
            firstDraw = null
            callback(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
        } else {
            callback(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
        }
    }

    /** One drawing in [com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode.UNLOCK]. */
    fun checkUnlock(hitIndexList: List<Int>, callback: (LockViewState) -> Unit) {
        if (hitIndexList.isEmpty()) return
        val saved = savedPattern()
        callback(if (saved.isNotEmpty() && saved == hitIndexList) LockViewState.UNLOCK_SUCCESS else LockViewState.ERROR_UNLOCK)
    }

    /** Forgets a first drawing that was not confirmed. */
    fun reset() {
        firstDraw = null
    }

    companion object {
        private const val PATTERN_KEY = "text_lock_pattern"

        fun savePattern(pattern: List<Int>) {
            SPUtils.getInstance().put(PATTERN_KEY, pattern.joinToString(","))
        }

        fun savedPattern(): List<Int> {
            val text = SPUtils.getInstance().getString(PATTERN_KEY, "")
            return if (text.isEmpty()) emptyList() else text.split(",").map { it.toInt() }
        }

        fun hasPattern(): Boolean = savedPattern().isNotEmpty()
    }
}
