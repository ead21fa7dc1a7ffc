/*
 * Stacks two marquee layouts into this view and hands it to a MarqueeBinder; id lookups go through
 * its own map, not the base class map.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import unnamed.MarqueeBinder

/**
 * 跑马灯详情页视图
 */
class MarqueeDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    private val marqueeViewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        marqueeViewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        return marqueeViewCache.getOrPut(viewId) {
            // A missing id returns null from findCachedView without storing anything, so it is
            // searched for again on the next call.
            findViewById(viewId) ?: return null
        }
    }

    override fun bindContent() {
        val binder = MarqueeBinder()

        addLayout(R.layout.view_super_widget_marquee_46_1)
        addLayout(R.layout.layout_super_widget_marquee_46_1)
        binder.bind(this)
    }
}
