// Stand-in for BRV (com.drake:brv), which the registry does not serve: a paging container (index from 1) around a
// list; autoRefresh loads the first page, reaching the list's end loads the next while there are more.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter

open class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val startIndex = 1
    var index = startIndex
    var isLoading = false
        private set
    private var hasMoreData = true
    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null
    private var onLoadMore: (PageRefreshLayout.() -> Unit)? = null

    fun onRefresh(block: PageRefreshLayout.() -> Unit) = apply { onRefresh = block }

    fun onLoadMore(block: PageRefreshLayout.() -> Unit) = apply { onLoadMore = block }

    private fun list(): RecyclerView? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it is RecyclerView } as RecyclerView?

    override fun onFinishInflate() {
        super.onFinishInflate()
        list()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!isLoading && hasMoreData && index > startIndex && !recyclerView.canScrollVertically(1)) {
                    isLoading = true
                    (onLoadMore ?: onRefresh)?.invoke(this@PageRefreshLayout)
                }
            }
        })
    }

    /** Loads the first page again. */
    fun autoRefresh() {
        index = startIndex
        hasMoreData = true
        isLoading = true
        onRefresh?.invoke(this)
    }

    /** Shows a page: the first replaces the list, the next ones add to it; hasMore says whether to page on. */
    fun addData(
        data: List<Any?>?,
        adapter: BindingAdapter? = null,
        isEmpty: () -> Boolean = { data.isNullOrEmpty() },
        hasMore: BindingAdapter.(List<Any?>?) -> Boolean = { true }
    ) {
        val target = adapter ?: list()?.bindingAdapter ?: return
        if (index == startIndex) target.models = data else target.addModels(data)
        hasMoreData = target.hasMore(data) && !isEmpty()
        index += 1
        isLoading = false
    }

    /** A failed page: stops loading (a later scroll or refresh tries again). */
    fun finish(success: Boolean = true) {
        isLoading = false
    }
}
