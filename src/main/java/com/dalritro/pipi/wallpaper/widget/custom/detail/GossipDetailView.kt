/*
 * Supplies a detail view whose content is a single static layout, added with no data binding.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

class GossipDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun bindContent() {
        addLayout(R.layout.layout_super_widget_gossip_46_1)
    }
}
