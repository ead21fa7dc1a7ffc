/*
 * Points the WoodenFishPreview base view at layout_widget_woodenfish_preview_42_1 by overriding
 * getLayoutRes; all other behaviour comes from the base class.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

class WoodenFishPreview42 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {
    override fun getLayoutRes(): Int = R.layout.layout_widget_woodenfish_preview_42_1
}
