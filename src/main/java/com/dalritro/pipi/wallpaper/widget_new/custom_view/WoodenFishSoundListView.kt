/*
 * Inflates a layout with a horizontal RecyclerView that lists the name of every WoodenFishSound
 * value in declaration order and highlights one selected item. A tap moves the highlight, writes
 * the name into the config object last passed to applySoundConfig, and then calls the listener.
 * applySoundConfig highlights the entry whose name matches and binds that config, so taps made
 * before it reach only the listener. Selection state lives in the adapter, not in this view.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 木鱼声音选择布局
 */
class WoodenFishSoundListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Held by reference and changed in place on each tap, so the caller sees the new name in its
     * own object.
     */
    private var soundConfig: EditConfig.WoodenFishSound? = null

    var listener: OnSoundSelectedListener? = null

    /**
     * Must be initialized before the init block, which looks up the RecyclerView through
     * findCachedView.
     */
    var viewCache = mutableMapOf<Int, View>()

    /**
     * Declared above init so it exists when init attaches and fills it, because property
     * initializers and init run in source order.
     */
    private val adapter = SoundItemAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = adapter
        // The list order matches the enum's values order, so an adapter position equals the index
        // that applySoundConfig computes.
        adapter.setList(ArrayList<String>().apply { addAll(WoodenFishSound.values().map { it.soundName }) })

        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            // The name comes from the adapter data at the clicked position and is stored in the
            // config before the listener runs.
            adapter.data[position].let { soundName ->
                soundConfig?.soundName = soundName
                listener?.onSoundSelected(soundName)
            }
        }
    }

    fun applySoundConfig(sound: EditConfig.WoodenFishSound) {
        // Example: if the name matches the third value, index 2 is highlighted; with no match the
        // highlight stays as it was, but the config is still bound.
        val index = WoodenFishSound.values().indexOfFirst { it.soundName == sound.soundName }
        if (index >= 0) {
            adapter.setSelectedPosition(index)
        }
        soundConfig = sound
    }

    inner class SoundItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_widget_detail_woodenfish_sound, null) {
        /**
         * Starts at 0, so the first item is highlighted until a selection is made.
         */
        private var selectedPosition: Int = 0

        override fun convert(holder: BaseViewHolder, item: String) {
            val ivIcon = holder.getView<ImageView>(com.galvafen.xybz.R.id.ivIcon)
            val tvName = holder.getView<TextView>(com.galvafen.xybz.R.id.tvName)

            // Each branch sets both the selected state and the tints because recycled holders
            // carry the previous item's look.
            if (holder.bindingAdapterPosition == selectedPosition) {
                holder.itemView.isSelected = true
                ivIcon.setColorFilter(Color.WHITE)
                tvName.setTextColor(Color.WHITE)
            } else {
                holder.itemView.isSelected = false
                ivIcon.setColorFilter(Color.BLACK)
                tvName.setTextColor(Color.BLACK)
            }
            tvName.text = item
        }

        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            // Rebinding the old and new positions redraws just those two items; selecting the
            // current item notifies it twice.
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }
    }

    interface OnSoundSelectedListener {
        fun onSoundSelected(soundName: String)
    }


    fun findCachedView(id: Int): View? {
        // Found views are cached; a missing id is not, so it is searched again on each call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }


    fun clearViewCache(){
        viewCache.clear()
    }


}
