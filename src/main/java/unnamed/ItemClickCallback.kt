package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** A wallpaper tapped in a recommend list, with the tab it came from. */
interface ItemClickCallback {
    fun onItemClick(bean: BaseBean, obtainSource: String)
}
