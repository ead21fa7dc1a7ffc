package com.dalritro.pipi.wallpaper.base

/** Interleaves ad items into wallpaper lists. */
class ListDataHelper {

    /** The kind of ad a list item stands for (NULL: none). */
    enum class ListAdType {
        NULL,
        BANNER_FIXED_AD,
        BANNER_N21_AD
    }
}
