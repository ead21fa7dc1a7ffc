package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A detail page bound on screen: its view holder and its wallpaper. */
class BoundItem(val holder: BaseViewHolder, val bean: WallPaperBean)
