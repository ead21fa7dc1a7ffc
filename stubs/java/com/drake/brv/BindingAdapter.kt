// Stand-in for BRV (com.drake:brv), which the registry does not serve: the adapter its setup DSL builds (item types by
// model class, onBind, onClick by view id, models).
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Any added class the model is an instance of matches, the first added winning; BRV instead looks
 * up the model's exact class and matches subtypes only for interfaces.
 */
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    val typePool = LinkedHashMap<Class<*>, Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = HashMap<Int, BindingViewHolder.(Int) -> Unit>()
    private val items = ArrayList<Any?>()

    var models: List<Any?>?
        get() = items
        set(value) {
            items.clear()
            value?.let { items.addAll(it) }
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        typePool[M::class.java] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(vararg ids: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        ids.forEach { clickListeners[it] = block }
    }

    fun addModels(list: List<Any?>?) {
        if (list.isNullOrEmpty()) return
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemViewType(position: Int): Int {
        val model = items[position] ?: error("no model at $position")
        return typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: error("no item type for ${model.javaClass.name}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        clickListeners.forEach { (id, block) ->
            (if (holder.itemView.id == id) holder.itemView else holder.itemView.findViewById<View>(id))
                ?.setOnClickListener { block(holder, id) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.item = items[position]
        onBind?.invoke(holder)
    }

    override fun getItemCount() = items.size

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @PublishedApi internal var item: Any? = null
        val context: Context get() = itemView.context
        val adapter: BindingAdapter get() = this@BindingAdapter

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = item as M

        /**
         * This binds the view again on each call, while BRV keeps the first binding in the holder.
         */
        inline fun <reified B : ViewBinding> getBinding(): B =
            B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
    }
}
