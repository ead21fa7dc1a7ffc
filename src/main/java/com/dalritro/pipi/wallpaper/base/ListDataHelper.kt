package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Interleaves ad items into wallpaper lists, page by page: once the list holds [fixedPos] items a fixed banner ad
 * item follows, and after it (or from the top, without a fixed ad) one banner ad item every [n21Pos] items. A
 * position of 0 or less places no such ad.
 * [reset] starts a new list (page 1).
 */
class ListDataHelper(
    private val fixedPos: () -> Int = defaultFixedPos,
    private val n21Pos: () -> Int = defaultN21Pos
) {

    /** The kind of ad a list item stands for (NULL: none). */
    enum class ListAdType {
        NULL,
        BANNER_FIXED_AD,
        BANNER_N21_AD
    }

    /** Items of the list so far, ads left out. */
    private var itemCount = 0
    private var fixedPlacedAt = -1

    fun reset() {
        itemCount = 0
        fixedPlacedAt = -1
    }

    fun clear() = reset()

    /** The ad that follows the list's item number [count] (1-based), if any. */
    private fun adTypeAfter(count: Int): ListAdType {
        val fixed = fixedPos()
        if (fixedPlacedAt < 0 && fixed > 0) {
            if (count == fixed) {
                fixedPlacedAt = count
                return ListAdType.BANNER_FIXED_AD
            }
            return ListAdType.NULL
        }
        // Without a fixed ad the repeating ones count from the top of the list
        val after = count - maxOf(fixedPlacedAt, 0)
        val every = n21Pos()
        return if (every > 0 && after > 0 && after % every == 0) ListAdType.BANNER_N21_AD else ListAdType.NULL
    }

    /**
     * The page [data] with the ad items it is due: each one made by [create], then handed to [mark] with its kind
     * (usually [addAdItem], which tags it).
     */
    fun <T> changeData2AdList(data: List<T>, mark: (T, ListAdType) -> Unit, create: (ListAdType) -> T): ArrayList<T> {
        val result = ArrayList<T>(data.size + 2)
        for (item in data) {
            result.add(item)
            itemCount++
            val type = adTypeAfter(itemCount)
            if (type != ListAdType.NULL) {
                val ad = create(type)
                mark(ad, type)
                result.add(ad)
            }
        }
        return result
    }

    /**
     * The same with ad items like the page's own: wallpaper items of type 9 (fixed) and 10 (every n) in wallpaper
     * lists, otherwise a new item of the page's item class.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> changeData2AdList(data: List<T>, mark: (T, ListAdType) -> Unit): ArrayList<T> =
        changeData2AdList(data, mark) { type ->
            val sample = data.firstOrNull()
            if (sample == null || sample is WallPaperBean) {
                WallPaperBean(if (type == ListAdType.BANNER_FIXED_AD) 9 else 10) as T
            } else {
                sample.javaClass.getDeclaredConstructor().newInstance() as T
            }
        }

    /** Tags an ad item with its kind. */
    fun addAdItem(bean: Any?, adType: ListAdType) {
        if (bean is BaseBean) bean.coverAdType = adType
    }

    companion object {
        /** Where the app's lists place their banner ads by default (set from the ad configuration at start). */
        @JvmStatic
        var defaultFixedPos: () -> Int = { -1 }

        @JvmStatic
        var defaultN21Pos: () -> Int = { -1 }
    }
}
