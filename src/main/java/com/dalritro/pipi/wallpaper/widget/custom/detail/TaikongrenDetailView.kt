/*
 * Shows the Taikongren widget detail: two stacked layouts plus a label that is set once, at
 * construction, to the number of days left in the current year.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 太空人
 */
class TaikongrenDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {
    private val taikongrenViewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        taikongrenViewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        return taikongrenViewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }
    override fun bindContent() {
        addLayout(R.layout.view_super_widget_taikongren_46_1)
        addLayout(R.layout.layout_super_widget_taikongren_46_1)
        // This uses plain findViewById because bindContent runs inside the base constructor,
        // before taikongrenViewCache is initialized. The id must exist in one of the two layouts.
        val tvLeftDay = findViewById<TextView>(R.id.tvLeftDay)
        tvLeftDay.text = MyAppWidgetHelper.getDaysLeftInYear().toString() +""
    }
}
