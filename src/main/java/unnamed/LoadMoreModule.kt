package unnamed

/** The list adapters' load-more marker: BaseRecyclerViewAdapterHelper's own LoadMoreModule, under the name they import. */
typealias LoadMoreModule = com.chad.library.adapter.base.module.LoadMoreModule
