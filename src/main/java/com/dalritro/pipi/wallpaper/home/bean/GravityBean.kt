/*
 * Live wallpaper record that extends BaseBean and implements ExecutableItem, so code working with
 * ExecutableItem reads its id, vipFeatures and item type through the overrides below. The
 * constructor argument only seeds the mutable type field in the init block, which also sets fm to
 * true, so a newly built instance starts with fm true and mb false.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import java.util.ArrayList
import unnamed.ExecutableItem
import unnamed.StringCipher

/**
 * @Description: 动态壁纸数据
 */
@Keep
class GravityBean(type: Int = 0): BaseBean(), ExecutableItem {
    var type: Int = 0
    var id = 0
    var depth = 0
    var downloadCount = 0
    var likeCount = 0
    var previewImage: String? = null
    var size: Long = 0
    var wallpaperName: String? = null
    var imageGroup: ArrayList<GravityGroup>? = null

    /**
     * 是否需要活动蒙层
     */
    var maskAble = false

    /**
     * 0-奖励动态壁纸；1-免费；2-会员；3-广告；(可用于判断点击次数)
     */
    var sourceType = 0

    
    /**
     * xlist[0]代表视频开始距离视频的开头角度,xlist[1]代表视频结束距离视频结尾角度
     */
    var xlist: ArrayList<Float>? = null
    var fm: Boolean = false// 是否是重复壁纸哦
    var mb: Boolean = false// 是否有动态效果
    
    /**
     * Bit flags that add up as the note lists, so 3 means sync plus daily update; the private
     * setter leaves it read-only outside the class, where getExecVipFeatures returns it.
     */
    var vipFeatures: Int = 0// vip 权益 = 1.同步；2.每日更新；4.界面层级;8.动态美化; 16.壁纸特殊标识;32.高清下载
        private set

    /**
     * Runs after the property initializers, so type ends up with the constructor value instead of
     * 0 and fm ends up true.
     */
    init {
        this.type = type
        fm = true
    }

    /**
     * Debug string of decrypted labels interleaved with every field; imageGroup and xlist print
     * through their own toString, and a closing parenthesis ends it.
     */
    override fun toString(): String {
        return StringCipher.decrypt("") + type +
                StringCipher.decrypt("") + id +
                StringCipher.decrypt("") + depth +
                StringCipher.decrypt("") + downloadCount +
                StringCipher.decrypt("") + likeCount +
                StringCipher.decrypt("") + previewImage +
                StringCipher.decrypt("") + size +
                StringCipher.decrypt("") + wallpaperName +
                StringCipher.decrypt("") + imageGroup +
                StringCipher.decrypt("") + maskAble +
                StringCipher.decrypt("") + sourceType +
                StringCipher.decrypt("") + xlist +
                StringCipher.decrypt("") + fm + StringCipher.decrypt("") +
                mb + StringCipher.decrypt("") + vipFeatures + ")"
    }

    /**
     * Reads the mutable type field, so assigning type later also changes itemType.
     */
    override val itemType: Int
        get() = type

    override fun getExecId(): String {
        return this.id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return this.vipFeatures
    }

    /**
     * Returns null, so no author photo is offered through ExecutableItem.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }
}
