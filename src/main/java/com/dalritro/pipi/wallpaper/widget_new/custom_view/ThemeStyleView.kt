/*
 * Shows a horizontal row of theme swatches and reports a WidgetTheme when one is tapped. The
 * constructor only posts setup, which inflates the layout, attaches ThemeStyleAdapter to the
 * RecyclerView, binds the click and loads two color strings. The adapter paints each row's image
 * with its string's color, and no row is marked as selected. The theme reported depends only on
 * the tapped position.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import unnamed.StringCipher

class ThemeStyleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface OnThemeSelectedListener {
        fun onThemeSelected(widgetTheme: WidgetTheme)
    }

    private var listener: OnThemeSelectedListener? = null

    fun setListeners(listener: OnThemeSelectedListener) {
        this.listener = listener
    }

    /**
     * Posted rather than run directly because styleAdapter and viewCache are declared after this
     * block and are uninitialized while init runs.
     */
    init {
        post { setup() }
    }

    private fun setup() {
        initView()
        bindClicks()
        loadThemes()
    }

    val layoutHeight: Int
        get() {
            // Height of the dimension resource in whole pixels, with any fraction truncated.
            return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)
        }

    /**
     * The row order sets the theme mapping in bindClicks: the first string maps to THEME1 and the
     * second to THEME2.
     */
    fun loadThemes() {
        val themes = ArrayList<String>()
        themes.add(StringCipher.decode(""))
        themes.add(StringCipher.decode(""))
        styleAdapter.setList(themes)
    }

    private val styleAdapter = ThemeStyleAdapter()

    private fun initView() {
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_theme_style, this)
        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = styleAdapter
    }

    private fun bindClicks() {
        // Position 0 yields THEME1 and every other position yields THEME2. With no listener set,
        // taps do nothing.
        styleAdapter.setOnItemClickListener { _, _, position ->
            listener?.onThemeSelected(
                if (position == 0) WidgetTheme.THEME1
                else WidgetTheme.THEME2
            )
        }
    }

    inner class ThemeStyleAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_detail_customization_theme_style_item) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Color.parseColor throws IllegalArgumentException for any string it cannot parse, so
            // every entry from loadThemes must be a valid color string.
            holder.itemView.findViewById<ImageView>(R.id.themeStyleImageView)
                .setBackgroundColor(Color.parseColor(item))
        }
    }

    /**
     * Holds only views that were found. Ids that are missing get searched again on every call.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    // looks a child view up once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        var cachedView: View? = viewCache[id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
