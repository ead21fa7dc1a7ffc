package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/** An ExecBean shown as one item of a multi-type list. */
interface ExecutableItem : ExecBean, MultiItemEntity
