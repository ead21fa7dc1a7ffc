/*
 * Supplies the parent preview with the 4x2-style woodenfish layout resource and memoizes
 * findViewById lookups by view id in a map, which holds each found view until clearCache empties
 * it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R

class WoodenFish2Preview22 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
): WoodenFishPreview(context, attrs, defStyle) {

    override fun getLayoutRes(): Int { return R.layout.layout_widget_woodenfish2_preview_22_1 }

    val viewCache200 = mutableMapOf<Int, View>()
    override fun findCachedView(res: Int): View? {
        // A cache hit returns at once; a miss searches the view tree and caches the result, so an
        // id whose view is absent is searched again each call.
        var view = viewCache200[res]
        if (view == null) {
            view = findViewById(res)
            // Only views that were actually found are cached
            if (view != null) {
                viewCache200[res] = view
            }
        }
        return view
    }
    /**
     * After clearing, every id falls back to findViewById on its next lookup.
     */
    override fun clearCache() { viewCache200.clear() }
}
