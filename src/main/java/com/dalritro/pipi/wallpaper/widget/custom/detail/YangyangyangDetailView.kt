/*
 * bindContent first adds the sheep layout to the panel, then passes this view to a new
 * ComicPreviewRenderer, so the renderer works on a panel that already holds that layout.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.galvafen.xybz.R
import unnamed.ComicPreviewRenderer

/** The sheep super widget's panel: time, date and battery level. */
class YangyangyangDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun bindContent() {
        addLayout(R.layout.view_super_widget_yangyangyang_46_1)
        ComicPreviewRenderer().render(this)
    }
}
