/*
 * Shows a horizontal row of effect thumbnails built from AvatarEnumLookup's effect list, with a
 * styled title above it. A tap highlights the item through the inner adapter, writes the chosen
 * effect's name into the EditConfig.SpecialEffects object last passed to setSelectedEffect, asks
 * AvatarEnumLookup to apply that effect, and then calls the listener. setSelectedEffect restores a
 * saved choice and keeps that object so later taps update it in place.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.AvatarEnumLookup
import unnamed.StringCipher

class SpecialEffectsSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Called after a tap has already updated the stored object and applied the effect; it carries
     * no arguments, so receivers must read the new state elsewhere.
     */
    fun interface SelectionListener {
        fun onSelectionChanged()
    }


    /**
     * Maps view ids to found views so repeated lookups skip findViewById; only non-null results
     * are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private val adapter = SpecialEffectsAdapter()
    /**
     * Null until setSelectedEffect is called; until then taps still apply the effect and notify,
     * but no config object is updated.
     */
    private var selectedEffect: EditConfig.SpecialEffects? = null
    private var listener: SelectionListener? = null

    init {
        // Inflation has to come first, because every lookup below searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_special_effects, this)

        findCachedView(R.id.tvTitle).apply {
            SpanUtils.with(this as TextView).apply {
                append(StringCipher.decode("")).setForegroundColor(Color.BLACK).setBold().setFontSize(14, true)
                append(StringCipher.decode("")).setForegroundColor(Color.parseColor(StringCipher.decode(""))).setFontSize(12, true)
                append(StringCipher.decode("")).setForegroundColor(Color.parseColor(StringCipher.decode(""))).setFontSize(12, true)
                append(StringCipher.decode("")).setForegroundColor(Color.parseColor(StringCipher.decode(""))).setFontSize(12, true)
            }.create()
        }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (findCachedView(R.id.recyclerView) as RecyclerView).apply {
            this.layoutManager = layoutManager
            this.adapter = this@SpecialEffectsSelectView.adapter
        }



        // Each entry becomes a new SpecialEffects that holds only its name and image resource.
        val effectList = AvatarEnumLookup.instance.getAllEffects().map {
            EditConfig.SpecialEffects(it.effectName, it.resId)
        }
        adapter.setList(ArrayList<EditConfig.SpecialEffects>().apply { addAll(effectList) })
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPosition(position)
            val effect = adapter.data[position]
            // Changes the caller's object rather than replacing it, so whoever passed it in sees
            // the new name.
            selectedEffect?.effectName = effect.effectName
            AvatarEnumLookup.instance.applyEffect(context, effect.effectName)
            listener?.onSelectionChanged()
        }
    }

    inner class SpecialEffectsAdapter :
        BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(R.layout.item_widget_config_for_special_effects) {

        /**
         * -1 means no item is highlighted.
         */
        private var selectedPosition = -1

        override fun convert(holder: BaseViewHolder, item: EditConfig.SpecialEffects) {
            val ivCover = holder.getView<ImageView>(com.galvafen.xybz.R.id.ivCover)
            ivCover.setImageResource(item.resId)
            // Compares against the holder's current position so that, after notifyItemChanged,
            // only the selected row is drawn as selected.
            ivCover.isSelected = selectedPosition == holder.bindingAdapterPosition
        }


        fun selectPosition(position: Int) {
            // Kept before it is overwritten so the old row can be redrawn without its highlight.
            val lastPosition = selectedPosition
            selectedPosition = if (position > 0) position else -1
            notifyItemChanged(lastPosition)
            if (position > 0) notifyItemChanged(position)
        }
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    fun getListener(): SelectionListener? = listener

    fun setSelectedEffect(effect: EditConfig.SpecialEffects) {
        selectedEffect = effect
        // indexOfFirst returns -1 when no name matches, which clears the highlight; for example,
        // an unknown name leaves no item selected while selectedEffect still holds the object.
        adapter.selectPosition(adapter.data.indexOfFirst { it.effectName == effect.effectName })
    }


    /**
     * Only drops cached references; the next findCachedView call searches for each id again.
     */
    fun clearCache() {
        viewCache.clear()
    }

    /**
     * When the id is not in this hierarchy, it returns null and caches nothing, so a missing id is
     * searched again on every call.
     */
    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }
}
