/*
 * Fills this view with two quasi-object layouts and passes it to a QuasiObjectBinder; lookups are
 * memoized in its own id-to-view map.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import unnamed.QuasiObjectBinder

/**
 * 拟物详情页视图
 */
class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    private val quasiViewCache = mutableMapOf<Int, View>()

    /**
     * Call this whenever child views are replaced, because otherwise the map keeps returning the
     * old references.
     */
    override fun clearViewCache() {
        quasiViewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        return quasiViewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }

    override fun bindContent() {
        val binder = QuasiObjectBinder()
        // This layout is added first, so it sits beneath the view_ layout in the frame.
        addLayout(R.layout.layout_super_widget_quaiobject_46_1)
        addLayout(R.layout.view_super_widget_quaiobject_46_1)
        binder.bind(this)
    }
}
