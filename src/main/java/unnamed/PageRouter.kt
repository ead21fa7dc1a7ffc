/*
 * Maps a PageTag id to an activity class: day recommendation, transparent and subject tags have
 * their own pages, and every other tag opens MainActivity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity

/** Opens a page by its PageTag id (pushes, deep links, notifications); unknown pages open the main page. */
object PageRouter {
    @JvmStatic
    fun getIntent(context: Context, pageTagId: Int): Intent {
        val tag = PageTag.of(pageTagId)
        val page = when (tag) {
            PageTag.DAY_RECOMMEND -> DayRecommendActivity::class.java
            PageTag.TRANSPARENT -> TransparentActivity::class.java
            PageTag.SUBJECT -> HotSubjectWallpaperListAct::class.java
            else -> MainActivity::class.java
        }
        // The tag is written into the intent by ActivityMapper.putPageTag even when the page falls
        // back to MainActivity.
        return ActivityMapper.putPageTag(Intent(context, page), tag)
    }
}
