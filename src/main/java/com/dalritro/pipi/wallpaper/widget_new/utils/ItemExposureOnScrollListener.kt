/*
 * Reports RecyclerView items as exposed once each, for lists using a LinearLayoutManager; other
 * layout managers are ignored. Both onScrolled and scheduleRefresh run refreshExposure, which
 * walks the visible positions below the subclass boundary and keeps only fully visible views. The
 * subclass then decides whether each position counts as exposed and which key identifies it.
 * onItemExposed fires once per distinct key until clearShownItems empties the record.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {
    /**
     * Keys already reported; being a HashSet, T needs consistent equals and hashCode.
     */
    private val shownItems = HashSet<T>()

    private fun isVisibleAt(position: Int, recyclerView: RecyclerView, layoutManager: LinearLayoutManager): Boolean {
        val view = layoutManager.findViewByPosition(position) ?: return false
        val screenRect = Rect()
        // Only fully visible views pass: a 200 px tall item with 150 px on screen is skipped. Only
        // height is compared.
        return view.getGlobalVisibleRect(screenRect) && screenRect.height() >= view.height
    }

    open fun onItemPending(position: Int) {
    }

    abstract fun onItemExposed(position: Int, obj: T)

    private fun refreshExposure(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager.let {
            if (it is LinearLayoutManager) it else null
        } ?: return

        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        (firstVisiblePosition..lastVisiblePosition).asSequence()
            .filter { it < getExposureBoundary() }
            .filter { isVisibleAt(it, recyclerView, layoutManager) }
            .forEach {
                val result = checkItemExposure(it)
                val isExposed = result.first
                // Called for every fully visible position, even when it is not exposed or was
                // already reported.
                onItemPending(it)
                if (isExposed) {
                    val exposeKey = result.second
                    // A null key is never reported, and a repeated key is reported only the first
                    // time.
                    if (exposeKey != null && !shownItems.contains(exposeKey)) {
                        onItemExposed(it, exposeKey)
                        shownItems.add(exposeKey)
                    }
                }
            }
    }

    abstract fun checkItemExposure(position: Int): Pair<Boolean, T?>

    abstract fun getExposureBoundary(): Int

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshExposure(recyclerView)
    }

    fun clearShownItems() {
        shownItems.clear()
    }

    fun scheduleRefresh(r: RecyclerView) {
        // Runs refreshExposure after 16 ms through the view's queue, so items that appear without
        // scrolling can still be reported.
        r.postDelayed({
            this@ItemExposureOnScrollListener.refreshExposure(r)
        }, 16)
    }
}
