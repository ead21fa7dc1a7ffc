/*
 * Adds one layout to the detail view, then passes the view to bind on a new KulomiWidgetBinder.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.KulomiWidgetBinder

class KulomiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun bindContent() {
        val dd = KulomiWidgetBinder()
        addLayout(R.layout.view_super_widget_kulomi_46_1)
        // bind runs only after addLayout, so it receives the view with that layout added.
        with(dd) {
            bind(this@KulomiDetailView)
        }
    }
}
