/*
 * The host sets the theme, page type and listener, then loadData reads themeBean and pageType once
 * to fill a three-column grid, so the setters must run before it. One tapped wallpaper is held as
 * the selection and drives the highlight.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.Callback2

/**
 * One page of ThemeBgView: the theme's wallpapers of one kind (page 0 the dynamic ones, wpType 0, which the
 * detail header plays as video; page 1 the others). Tapping one selects it and reports it to the listener.
 */
class ThemeBgItemFragment : BaseFragment() {

    private var pageType = 0
    private var themeBean: ThemeBean? = null
    private var listener: Callback2<ThemeWallpaperBean>? = null
    /**
     * Compared by reference in convert, so only the very object that was tapped is highlighted.
     */
    private var selected: ThemeWallpaperBean? = null

    private val adapter = object : BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg) {
        override fun convert(holder: BaseViewHolder, item: ThemeWallpaperBean) {
            val image = holder.getView<ImageView>(R.id.imgThemeBg)
            // An empty or null coverUrl falls back to wpUrl, the wallpaper itself.
            Glide.with(context).load(item.coverUrl?.takeIf { it.isNotEmpty() } ?: item.wpUrl).into(image)
            holder.itemView.setBackgroundResource(
                if (item === selected) R.drawable.bg_transparent_c12_s2_ff28d4cf else R.drawable.bg_transparent_c12_s2_ffebebeb
            )
        }
    }

    fun setPageType(type: Int) {
        pageType = type
    }

    fun setThemeBean(bean: ThemeBean) {
        themeBean = bean
    }

    fun setOnSelectListener(callback: Callback2<ThemeWallpaperBean>) {
        listener = callback
    }

    fun clearSelection() {
        selected = null
        // Redraws every cell so the old highlight goes; the listener is not called.
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_bg_item

    override fun initViews() {
        super.initViews()
        requireView().findViewById<RecyclerView>(R.id.rcvThemeBg).apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = this@ThemeBgItemFragment.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            selected = bean
            adapter.notifyDataSetChanged()
            listener?.call(bean)
        }
    }

    override fun loadData() {
        super.loadData()
        val wps = themeBean?.wps ?: return
        // Page 0 keeps the wpType 0 beans and any other page keeps all the rest; e.g. page 1 gets
        // wpType 1 and 2 alike. A theme without wps leaves the list as it was.
        adapter.setList(wps.filter { (it.wpType == 0) == (pageType == 0) })
    }
}
