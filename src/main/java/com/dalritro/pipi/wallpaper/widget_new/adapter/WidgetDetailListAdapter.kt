/*
 * Binds WidgetHolder items into list cards whose layout follows each item's size code.
 * getDefItemViewType maps the size code to one of three item layouts, which onCreateDefViewHolder
 * inflates. convert sets each card's side margins and mounts the holder's view in the card's
 * WidgetScaleLayout. calcCenterOffset supplies the outer margin that centres the first and last
 * cards on the screen width.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.StringCipher
import unnamed.WidgetHolder

class WidgetDetailListAdapter: BaseQuickAdapter<WidgetHolder, BaseViewHolder>(0) {

    // The view type is the layout resource matching the widget's size category
    override fun getDefItemViewType(position: Int): Int {
        val s = data[position].configHost.sizeCode
        return if (s == StringCipher.decrypt("")) {
            R.layout.item_widget_detail_list_42
        } else if (s == StringCipher.decrypt("")) {
            R.layout.item_widget_detail_list_44
        } else {
            R.layout.item_widget_detail_list_22
        }
    }

    /**
     * Passes the view type on as the layout resource to inflate, which works only because
     * getDefItemViewType returns layout ids.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.createBaseViewHolder(parent, viewType)
    }

    override fun convert(holder: BaseViewHolder, item: WidgetHolder) {
        val cardView = holder.itemView.findViewById<CardView>(R.id.cdRootView)
        val params = cardView.layoutParams
        var marginParams = params as? ViewGroup.MarginLayoutParams
        // Position 0 gets the centring offset on its left and the last position on its right;
        // others get 20dp per side. With one item, position 0 matches first, so only its left is
        // offset.
        when (holder.layoutPosition) {
            0 -> {
                marginParams?.let {
                    // Example: on a 1080px screen, with pipi_dp_274 resolving to 822px, the offset
                    // is (1080 - 822) / 2 = 129px.
                    val widthOffsets = calcCenterOffset(item)
                    it.setMargins(widthOffsets, 0, context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0)
                }
            }
            data.size - 1 -> {
                marginParams?.let {
                    val widthOffsets = calcCenterOffset(item)
                    it.setMargins(context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0, widthOffsets, 0)
                }
            }
            else -> {
                marginParams?.let {
                    it.setMargins(context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0, context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20), 0)
                }
            }
        }
        // Reassigning layoutParams makes the card lay out again with the new margins; non-margin
        // params are left untouched.
        marginParams?.let {
            cardView.layoutParams = it
        }
        val container = holder.itemView.findViewById<WidgetScaleLayout>(R.id.container)
        // createView and initWidget run on every bind, including for recycled rows, before
        // rootView is read.
        item.createView(context, container)
        item.initWidget(context)
        val rootView = item.rootView
        container.setCategory(item.configHost.sizeCode)
        // The recycled container and any old parent of rootView are emptied first, since addView
        // throws if the view still has a parent.
        container.removeAllViews()
        if (rootView.parent is ViewGroup) {
            (rootView.parent as ViewGroup).removeAllViews()
        }
        container.addView(rootView)
        // Replaces the listener from an earlier bind, so a recycled container resumes only the
        // item it now shows.
        container.onWindowVisibilityChangedListener = object : WidgetScaleLayout.OnWindowVisibilityChangedListener {
            override fun onWindowVisibilityChanged(visibility: Int) {
                item.onResume()
            }
        }
    }

    /**
     * Half of the screen width minus 274dp, 276dp or 130dp, chosen by size code; it is negative
     * when the card is wider than the screen.
     */
    private fun calcCenterOffset(item: WidgetHolder): Int {
        return when (item.configHost.sizeCode) {
            StringCipher.decrypt("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274)) / 2
            }
            StringCipher.decrypt("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276)) / 2
            }
            else -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130)) / 2
            }
        }
    }
}
