package unnamed

/** The list adapters' load-more marker under a third name: BaseRecyclerViewAdapterHelper's LoadMoreModule. */
typealias LoadMoreSupport = com.chad.library.adapter.base.module.LoadMoreModule
