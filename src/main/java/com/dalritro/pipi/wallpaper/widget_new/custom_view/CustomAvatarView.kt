/*
 * Shows a titled horizontal strip of avatar choices and writes the user's pick back into a bound
 * EditConfig.CustomAvatar. bind stores the avatar, loads the entry list and highlights the entry
 * matching the avatar's current bean. A click updates that bean with disable, picture or
 * otherResource, moves the highlight through AvatarAdapter.setSelectedPosition and passes the
 * avatar to listener. Before bind runs, customAvatar is null, so clicks change no bean and call no
 * listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_avatar.*
import com.bumptech.glide.Glide
import unnamed.WidgetHelper

class CustomAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * One adapter serves the view for its whole life; bind swaps its list rather than the adapter.
     */
    private val adapter = AvatarAdapter()
    private var customAvatar: EditConfig.CustomAvatar? = null
    /**
     * Stays 1x1 until setSize is called; its width and height go to WidgetHelper.pickImage when
     * the picture entry is clicked.
     */
    private var size = Size(1, 1)
    var listener: OnAvatarSelectListener? = null

    /**
     * Item type -1 is the disable entry, 0 the picture picker and 1 a resource entry; the adapter
     * also tracks one highlighted row.
     */
    class AvatarAdapter : BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>() {
        /**
         * A layout position, where -1 means no row is highlighted.
         */
        private var selectedPosition = -1

        init {
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
        }

        /**
         * Only type 1 rows get data bound here; -1 and 0 rows show their layouts as inflated and
         * never show the selection overlay.
         */
        override fun convert(holder: BaseViewHolder, item: CustomAvatarBean) {
            when (item.itemType) {
                1 -> {
                    val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)

                    // A local file path wins over the resource; with neither set the image is
                    // cleared so a recycled holder does not keep the previous row's picture.
                    if (item.filePath.isNotEmpty()){
                        Glide.with(context).load(item.filePath).into(ivAvatar)
                    } else if (item.resName.isNotEmpty()) {
                        Glide.with(context).load(item.resId).into(ivAvatar)
                    } else {
                        ivAvatar.setImageDrawable(null)
                    }

                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Rebinds just the old and new rows: moving from 2 to 4 calls notifyItemChanged(2) and
         * notifyItemChanged(4), while a negative position only clears the old highlight.
         */
        fun setSelectedPosition(position: Int) {
            val oldSelected = selectedPosition
            selectedPosition = position
            if (oldSelected >= 0) {
                notifyItemChanged(oldSelected)
            }
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }

    interface OnAvatarSelectListener {
        fun onAvatarSelected(customAvatar: EditConfig.CustomAvatar)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)
        rvAvatar.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvAvatar.adapter = adapter
        // Each branch updates the bean first, then the highlight, then the listener, so the
        // listener sees the new choice.
        adapter.setOnItemClickListener { _, view, position ->
            val item = adapter.data[position] as CustomAvatarBean
            when (item.itemType) {
                -1 -> {
                    customAvatar?.customAvatarBean?.disable()
                    adapter.setSelectedPosition(position)
                    notifySelected()
                }
                0 -> {
                    // Highlight and listener wait for the callback; an empty path list leaves bean
                    // and selection unchanged, and only the first path is used.
                    WidgetHelper.pickImage(context, 1, size.width.toFloat(), size.height.toFloat(), object : WidgetHelper.PathsCallback {
                        override fun onSelected(absolutePaths: List<String>) {
                            if (absolutePaths.isNotEmpty()) {
                                customAvatar?.customAvatarBean?.picture(absolutePaths[0])
                                adapter.setSelectedPosition(position)
                                notifySelected()
                            }
                        }
                    })
                }
                1 -> {
                    customAvatar?.customAvatarBean?.otherResource(item.resName)
                    adapter.setSelectedPosition(position)
                    notifySelected()
                }
            }
        }
    }

    // Disable and picture entries match by type alone; resource entries also need the same resource name.
    private fun isSameItem(a: CustomAvatarBean, b: CustomAvatarBean): Boolean {
        if (a.itemType == -1 && b.itemType == -1) {
            return true
        }
        if (a.itemType == 0 && b.itemType == 0) {
            return true
        }
        if (a.itemType == 1 && b.itemType == 1) {
            return a.resName == b.resName
        }
        return false
    }

    /**
     * Returns quietly before bind, since there is no avatar to report.
     */
    private fun notifySelected() {
        val selected = customAvatar ?: return
        listener?.onAvatarSelected(selected)
    }

    fun setSize(size: Size) {
        this.size = size
    }

    fun bind(avatar: EditConfig.CustomAvatar, defaultResourceIds: ArrayList<CustomAvatarBean>) {
        customAvatar = avatar
        adapter.setList(defaultResourceIds)
        // For example, a type 1 bean whose resName equals the third entry's gives index 2; a type
        // 0 bean matches the first picture entry whatever its path.
        val selectedPosition = adapter.data
            .indexOfFirst { isSameItem(it, avatar.customAvatarBean) }
        // Falls back to the first entry when nothing matches the current avatar.
        adapter.setSelectedPosition(if (selectedPosition >= 0) selectedPosition else 0)
        tvTitle.text = avatar.title
    }
}
