/*
 * Gives the parent preview a different woodenfish layout resource, but caches views the same way:
 * each id found by findViewById is kept in its own map until clearCache empties it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R

class WoodenFish2Preview42 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
): WoodenFishPreview(context, attrs, defStyle) {

    override fun getLayoutRes(): Int { return R.layout.layout_widget_woodenfish2_preview_42_1 }

    val viewCache201 = mutableMapOf<Int, View>()
    override fun findCachedView(res: Int): View? {
        // Ids are layout-wide, so a cached view stays valid only while the inflated layout stays
        // the same; clearCache drops them all.
        var view = viewCache201[res]
        if (view == null) {
            view = findViewById(res)
            // Only views that were actually found are cached
            if (view != null) {
                viewCache201[res] = view
            }
        }
        return view
    }
    /**
     * Emptying the map makes later lookups search the view tree afresh.
     */
    override fun clearCache() { viewCache201.clear() }
}
