package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** One page of a play list: its view holder, the video's address and the local file it is cached to. */
class PlayerHolder(val holder: BaseViewHolder, val url: String, val path: String)
