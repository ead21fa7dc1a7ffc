/*
 * A TabLayout that, in every constructor, uses reflection to set one of TabLayout's declared
 * fields to 10 on the new instance. The field's name comes from StringCipher.decrypt. It also
 * caches findViewById results by id.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import unnamed.StringCipher

class MinAbleTabLayout : TabLayout {

    val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context) : super(context) {
        forceTabLimit()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        forceTabLimit()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        forceTabLimit()
    }

    private fun forceTabLimit() {
        try {
            // If the field is missing or cannot be set, the exception is printed and the tab
            // layout is still built with its default value.
            val field = TabLayout::class.java.getDeclaredField(StringCipher.decrypt(""))
            field.isAccessible = true
            field.set(this, 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 清除View缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 找到对应的View 会对view进行缓存
     */
    fun findCachedView(resId: Int): View? {
        // Views are cached only when found, and entries remain until clearViewCache is called.
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

}
