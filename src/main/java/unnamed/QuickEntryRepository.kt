package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.WallpapersInfoImp

/**
 * What the quick-entry widget shows: how many wallpapers today's recommendation brought, and two of them at a time;
 * "change batch" moves on to the next two.
 */
object QuickEntryRepository {
    private const val BATCH = 2

    @Volatile
    private var wallpapers: List<WallpaperItem>? = null

    @Volatile
    private var batch = 0

    fun hasData(): Boolean = wallpapers != null

    /** The number of wallpapers in today's recommendation. */
    @JvmStatic
    fun getUnreadCount(): Int = wallpapers?.size ?: 0

    /** The current batch of wallpapers (up to two). */
    @JvmStatic
    fun getRecommendList(): ArrayList<WallpaperItem> {
        val all = wallpapers ?: return arrayListOf()
        if (all.isEmpty()) return arrayListOf()
        val from = (batch * BATCH) % all.size
        return ArrayList((0 until minOf(BATCH, all.size)).map { all[(from + it) % all.size] })
    }

    /** Moves on to the next batch, back to the first after the last. */
    fun nextBatch() {
        batch++
    }

    /** Loads today's recommended wallpapers; onDone runs on the main thread, also on failure. */
    fun load(onDone: () -> Unit) {
        fetchTodayRecommend { day ->
            if (day != null) {
                wallpapers = day.wallpaperList.orEmpty().map { w -> WallpapersInfoImp().apply { imgUrl = w.reSizeImg } }
                batch = 0
            }
            onDone()
        }
    }
}
