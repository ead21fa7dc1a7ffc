/*
 * Adds two layouts to the detail view, then passes the view to bind on a fresh
 * ComicStyleWidgetBinder.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.ComicStyleWidgetBinder

class ComicStyleDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun bindContent() {
        val cc = ComicStyleWidgetBinder()
        addLayout(R.layout.view_super_widget_comic_style_46_1)
        addLayout(R.layout.layout_super_widget_comic_style_46_1)
        // Inside with(cc), the labeled this passes the detail view, not the binder, to bind.
        with(cc){
            bind(this@ComicStyleDetailView)
        }

    }
}
