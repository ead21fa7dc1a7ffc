package com.dalritro.pipi.wallpaper.detail.activity

import unnamed.StringCipher

/**
 * The candidates of the multi-wallpaper rotation, by how they were posted. MultiWallpaperDetailAct reads the
 * post type from its intent under [categoryBean.postTypeKey] and reports it by name.
 */
class MulticlassWallpaperListAct {

    enum class PostType(val code: Int) {
        COL(1)
    }

    companion object categoryBean {
        val postTypeKey: String = StringCipher.decrypt("")

        /** The name of the post type with this code, "" for an unknown code. */
        fun forType(code: Int): String = PostType.values().firstOrNull { it.code == code }?.name?.lowercase() ?: ""
    }
}
