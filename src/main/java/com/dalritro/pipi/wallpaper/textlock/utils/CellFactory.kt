/*
 * Keeps the texts of a 3x3 lock grid and builds the grid's cells. The nine texts are loaded lazily
 * from `SPUtils` as JSON under one key and are written back whenever `setText` changes one.
 * `createCells` lays out circles inside the padded area and attaches to each the text at the same
 * index.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.Cell
import unnamed.StringCipher

object CellFactory {

    private val textListKey: String = StringCipher.decrypt("")

    /**
     * Loaded on first access; edits made directly on this list are not saved, and only `setText`
     * persists them.
     */
    val textList: MutableList<String> by lazy { loadTextList() }

    /**
     * Yields "" for an index past the end, such as when a stored list has fewer than nine entries.
     */
    private fun textAt(i: Int): String {
        return if (i < textList.size) textList[i] else ""
    }

    /**
     * An index past the end is ignored without saving, and `i` must not be negative.
     */
    fun setText(i: Int, txt: String) {
        if (i < textList.size) {
            textList[i] = txt
            saveTextList()
        }
    }

    fun createCells(w: Int, h: Int, l: Int, r: Int, t: Int, b: Int): List<Cell> {
        val cells = mutableListOf<Cell>()
        // The radius is an eighth of the content width, with centers at 1, 4 and 7 eighths. For
        // example, w=800 with no padding gives radius 100 and centers 100, 400 and 700, leaving
        // gaps of one radius. The rows use the same spacing, taken from the height.
        val cellRadiu = (w - l - r) * 1f / 8
        val cellMarginHorizontal = (h - t - b) * 1f / 8
        //3x3
        repeat(9) { index ->
            val x = index % 3
            // Column is index % 3 and row is index / 3, so index 5 falls in column 2, row 1.
            val y = index / 3
            cells.add(Cell(index, x, y, (x * 3 + 1) * cellRadiu + l,
                (y * 3 + 1) * cellMarginHorizontal + t, cellRadiu, false, textAt(index)))
        }
        return cells
    }
    private fun saveTextList() {
        // The whole list is rewritten on every change.
        val s = GsonUtils.toJson(textList)
        SPUtils.getInstance().put(textListKey, s)
    }

    private fun loadTextList(): MutableList<String> {
        val s = SPUtils.getInstance().getString(textListKey)
        return try {
            // A missing or empty stored value falls back to the nine built-in defaults.
            if (TextUtils.isEmpty(s)) {
                mutableListOf(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),

                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),

                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            } else {
                GsonUtils.fromJson(s, GsonUtils.getListType(String::class.java))
            }
        } catch (e: Exception) {
            // Stored data that fails to parse also falls back to the defaults, which are not saved
            // until `setText` is called.
            mutableListOf(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),

                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),

                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
        }
    }
}
