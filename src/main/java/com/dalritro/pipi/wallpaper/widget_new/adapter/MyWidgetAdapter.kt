/*
 * Shows saved widget previews. The row layout's resource id also serves as the view type:
 * getDefItemViewType picks one of four layouts from the item type and the adapter category, and
 * onCreateDefViewHolder inflates that id directly. convert leaves the watch-more row alone. For
 * other rows it fills the title, builds a new preview through WidgetViewFactory inside a
 * WidgetScaleLayout, and shows or hides the delete and install controls. setEditMode only stores
 * the flag, so rows change only when they are bound again.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.StringCipher
import unnamed.WidgetInfo
import unnamed.WidgetViewFactory

/**
 * The 0 layout given to the base class goes unused, because each holder is inflated from its view
 * type.
 */
class MyWidgetAdapter(private val category: String) : BaseQuickAdapter<WidgetInfo, BaseViewHolder>(0) {

    // The view type is the layout id to inflate
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.createBaseViewHolder(parent, viewType)
    }

    private var editMode: Boolean = false

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun getDefItemViewType(position: Int): Int {
        // The item type is checked first, so a matching item gets the watch-more layout whatever
        // the category; otherwise the category decides, and the min layout is the fallback.
        return if ( data[position].type == StringCipher.decrypt("")) {
            R.layout.widget2_item_my_watch_more_adapter
        } else if (category == StringCipher.decrypt(""))
            R.layout.widget2_item_my_middle_adapter
        else if (category == StringCipher.decrypt(""))
            R.layout.widget2_item_my_max_adapter
        else
            R.layout.widget2_item_my_min_adapter
    }



    override fun convert(holder: BaseViewHolder, info: WidgetInfo) {
        // Watch-more rows keep their layout as inflated, and none of the view lookups below run
        // for them.
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter ) return
        holder.itemView.findViewById<TextView>(com.galvafen.xybz.R.id.tvName).text = info.title
        val scaleLayout = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        scaleLayout.setCategory(info.category.orEmpty())
        scaleLayout.setForceInterceptTouchEvent(true)

        val widget = WidgetViewFactory.createEditProvider(info)

        // Old children are cleared in both branches, so a recycled holder never stacks two
        // previews. A null provider leaves an empty plain View.
        if (widget == null) {
            scaleLayout.removeAllViews()
            scaleLayout.addView(View(context))
        } else {
            scaleLayout.removeAllViews()
            widget.createView(holder.itemView.context, scaleLayout)
            widget.initWidget(holder.itemView.context)
            scaleLayout.addView(widget.rootView)
        }

        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val tvInstallation = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        // In edit mode both controls are hidden; outside it both are shown.
        if (editMode) {
            ivDelete.visibility = View.GONE
            tvInstallation.visibility = View.GONE
        } else {
            ivDelete.visibility = View.VISIBLE
            tvInstallation.visibility = View.VISIBLE
        }

    }

    fun isEditMode(): Boolean {
        return editMode
    }
}
