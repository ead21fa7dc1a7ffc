// Stand-in for BRV (com.drake:brv), which the registry does not serve: the RecyclerView set-up extensions.
package com.drake.brv.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.DefaultDecoration
import com.drake.brv.layoutmanager.HoverGridLayoutManager

fun RecyclerView.linear(orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false): RecyclerView {
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout)
    return this
}

fun RecyclerView.grid(spanCount: Int = 1, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false): RecyclerView {
    layoutManager = HoverGridLayoutManager(context, spanCount, orientation, reverseLayout)
    return this
}

fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView {
    addItemDecoration(DefaultDecoration(context).apply(block))
    return this
}

fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    this.adapter = adapter
    return adapter
}

val RecyclerView.bindingAdapter: BindingAdapter
    get() = adapter as? BindingAdapter ?: error("RecyclerView without a BindingAdapter")

/**
 * Without a BindingAdapter this getter gives null, unlike BRV, whose getter throws as
 * bindingAdapter does.
 */
var RecyclerView.models: List<Any?>?
    get() = (adapter as? BindingAdapter)?.models
    set(value) {
        bindingAdapter.models = value
    }
