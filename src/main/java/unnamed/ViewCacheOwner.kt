package unnamed

import android.view.View

/** A screen that keeps the views it looked up by id, so that each is found once. */
interface ViewCacheOwner {
    fun findCachedView(id: Int): View?
    fun clearViewCache()
}
