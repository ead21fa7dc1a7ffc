package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * Page tags travel with the intents that open pages: [putPageTag] writes one, the page reads it back.
 * The key is the one BaseActivity reads.
 */
object ActivityMapper {
    private val KEY: String get() = StringDecoder.decode("")

    @JvmStatic
    fun putPageTag(intent: Intent, tag: PageTag): Intent = intent.putExtra(KEY, tag.id)

    @JvmStatic fun attachTag(intent: Intent, tag: PageTag) = putPageTag(intent, tag)
    @JvmStatic fun attachPageTag(intent: Intent, tag: PageTag) = putPageTag(intent, tag)

    /** The page tag the activity was opened with; UNKNOWN for other contexts. */
    @JvmStatic
    fun getPageTag(context: Context?): PageTag {
        val intent = (context as? Activity)?.intent ?: return PageTag.UNKNOWN
        return PageTag.of(intent.getIntExtra(KEY, -1))
    }

    @JvmStatic fun toPageTag(context: Context?) = getPageTag(context)
    @JvmStatic fun map(context: Context?) = getPageTag(context)
    @JvmStatic fun mapActivity(context: Context?) = getPageTag(context)
    @JvmStatic fun forActivity(context: Context?) = getPageTag(context)
    @JvmStatic fun from(context: Context?) = getPageTag(context)
    @JvmStatic fun pageTagOf(context: Context?) = getPageTag(context)
    @JvmStatic fun getInstance(context: Context?) = getPageTag(context)
}
