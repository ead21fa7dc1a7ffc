/*
 * Holds one magic wallpaper's data, including its ElementBean list. It exposes part of that data
 * through ExecutableItem: id as a string, vipFeatures unchanged, and type as itemType.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import unnamed.ExecutableItem
import unnamed.StringCipher

/**
 * The constructor parameter type defaults to 0 and is the value itemType returns.
 */
@Keep
class MagicBean(var type:Int = 0) : BaseBean(),
    ExecutableItem {
    var id: Int = 0
    var sourceImage: String? = null
    var previewImage: String? = null
    var size: Int = 0
    var wallpaperName: String? = null
    var auhor: String? = null
    var likeCount: Int = 0
    var downloadCount: Int = 0
    var vipFeatures: Int = 0
    /**
     * Starts as an empty list, so callers can add elements without a null check.
     */
    var elementGroup: ArrayList<ElementBean> = arrayListOf()
    var userMake: Boolean = false
    var make: Boolean = false

    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        // Returns null for every instance, whatever the field values are.
        return null
    }

    override val itemType: Int
        get() = type

    override fun toString(): String {
        // Joins every field in a fixed order, with a decoded piece before each one, and ends with
        // a closing parenthesis; elementGroup is rendered by the list's own toString.
        return StringCipher.decode("") + type +
                StringCipher.decode("") + auhor +
                StringCipher.decode("") + downloadCount +
                StringCipher.decode("") + elementGroup +
                StringCipher.decode("") + id +
                StringCipher.decode("") + likeCount +
                StringCipher.decode("") + previewImage +
                StringCipher.decode("") + sourceImage +
                StringCipher.decode("") + size +
                StringCipher.decode("") + vipFeatures +
                StringCipher.decode("") + wallpaperName +
                StringCipher.decode("") + userMake +
                StringCipher.decode("") + make + ")"
    }


}
