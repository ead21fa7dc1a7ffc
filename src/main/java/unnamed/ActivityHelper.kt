package unnamed

import com.dalritro.pipi.wallpaper.base.bean.PageTag

/** Reads the page tag id that an activity was started with (see [ActivityMapper.putPageTag]). */
object ActivityHelper {
    @JvmStatic
    fun pageTagOf(id: Int): PageTag = PageTag.of(id)
}
