package unnamed

/** The list adapters' load-more marker under its second name: BaseRecyclerViewAdapterHelper's LoadMoreModule, as LoadMoreModule.kt. */
typealias AdapterExtension = com.chad.library.adapter.base.module.LoadMoreModule
