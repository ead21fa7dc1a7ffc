/*
 * Lays out app shortcut icons in a grid for a quick-start widget. Each cell is made square at a
 * size that QuickStartWidgetHelper derives from the widget, padded on all sides, and given a
 * corner radius. loadIcon takes the icon from a file path first, then a bitmap, then a resource
 * id, then a saved icon lookup. Highlighting applies only while selectionEnabled is set. No setter
 * calls notifyDataSetChanged, so callers must refresh the list before a new padding, radius,
 * widget or selection shows.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class QuickStartGridListAdapter(private var hostContext: Context, private var widget: WidgetInfo) :
    BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(R.layout.item_widget_quick_start_grid_list) {



    /**
     * This starts as the widget type value, and convert passes it to getItemSize instead of using
     * it as a size directly.
     */
    private var itemSize: Int = QuickStartWidgetHelper.getWidgetType(widget)
    private var padding: Int = 20

    fun setWidget(widget: WidgetInfo) {
        // itemSize is not recomputed here, so it keeps the value from the earlier widget unless
        // setItemSize is also called.
        this.widget = widget
    }

    override fun convert(holder: BaseViewHolder, item: QuickStartAppBean) {
        // This local shadows the field. The same value sets both width and height, so every cell
        // is square.
        val itemSize = QuickStartWidgetHelper.getItemSize(hostContext, widget, itemSize)

        // The cast needs rlRootView to sit inside a RelativeLayout; any other parent would throw
        // ClassCastException.
        val params = holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams as RelativeLayout.LayoutParams

        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).setPadding(padding, padding, padding, padding)
        params.height = itemSize
        params.width = itemSize
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams = params

        val imgIcon = holder.itemView.findViewById<ImageView>(R.id.imgIcon)
        loadIcon(imgIcon, item)



        // When selection is off, every cell is cleared explicitly, so a recycled view cannot keep
        // an old highlight.
        if (selectionEnabled) {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).isSelected = holder.layoutPosition == selectedPosition
        } else {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).isSelected = false
        }

        // The radius is five times radiusUnit, so a unit of 4 gives 20 and the default 0 gives 0.
        holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setRadius(radiusUnit * 5)
    }

    private var radiusUnit: Int = 0

    private fun loadIcon(
        imgIcon: ImageView,
        item: QuickStartAppBean
    ) {
        // A non-empty fileUrl wins even when a bitmap or resId is also set.
        if (!TextUtils.isEmpty(item.fileUrl)) {
            WidgetHelper.setImageFromPath(item.fileUrl, imgIcon)
            return
        }
        val bitmap = item.bitmap
        if (bitmap != null) {
            imgIcon.setImageBitmap(bitmap)
        } else {
            // A resId of 0 means there is no resource, so the saved icon is tried next.
            if (item.resId != 0) {
                imgIcon.setImageResource(item.resId)
            } else {
                // This uses the adapter's own context, not hostContext. If the lookup returns
                // null, the ImageView keeps whatever it showed before.
                WidgetHelper.loadSavedIcon(
                    context,
                    item
                )?.let { imgIcon.setImageBitmap(it) }
            }
        }
    }

    private var selectionEnabled = false
    private var selectedPosition: Int = 0

    fun setRadiusUnit(radiusUnit: Int) {
        this.radiusUnit = radiusUnit
    }

    fun getRadiusUnit(): Int {
        return radiusUnit
    }

    fun getPadding(): Int {
        return padding
    }

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun getItemSize(): Int {
        return itemSize
    }

    fun setItemSize(itemSize: Int) {
        this.itemSize = itemSize
    }

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
    }

    /**
     * The position is not checked against the list size, and no redraw is triggered.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun isSelectionEnabled(): Boolean {
        return selectionEnabled
    }

    fun getWidget(): WidgetInfo {
        return widget
    }

    fun getHostContext(): Context {
        return hostContext
    }

    /**
     * hostContext is used only to compute the cell size in convert.
     */
    fun setHostContext(context: Context) {
        hostContext = context
    }
}
