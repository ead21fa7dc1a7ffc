package unnamed

/** The list item with a view type of BaseRecyclerViewAdapterHelper's multi-type adapters (its MultiItemEntity). */
typealias ExecutableItem = com.chad.library.adapter.base.entity.MultiItemEntity
