/*
 * Landing-page wallpaper record that extends BaseBean and implements ExecutableItem, holding
 * counts, images, a list of element groups and flags for user-made and makeable wallpapers.
 * elementGroup starts as an empty list rather than null, so it can be iterated without a null
 * check unless reassigned. The constructor argument reaches the type field only through init, and
 * itemType reads that field.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import java.util.ArrayList
import unnamed.ExecutableItem
import unnamed.StringCipher

/**
 * @Description: 落地页壁纸数据
 */

@Keep
class LandingBean(type: Int = 0): BaseBean(), ExecutableItem {

    /**
     * 作者
     */
    var auhor: String? = null

    /**
     * 下载数
     */
    var downloadCount = 0

    /**
     * 列表
     */
    var elementGroup = ArrayList<LandingElementGroupBean>()

    /**
     * id
     */
    var id = 0

    /**
     * 点赞数
     */
    var likeCount = 0

    /**
     * 背景图
     */
    var previewImage: String? = null

    /**
     * 背景源
     */
    var sourceImage: String? = null

    /**
     * true可制作；false只可下载；
     */
    var make = false
        /**
         * The private setter means outside code can read make but cannot assign it.
         */
        private set

    /**
     * 是否是用户壁纸；
     */
    var userMake = false

    /**
     * 发送次数
     */
    var size = 0

    /**
     * vip 权益 = 0.免费；1.同步；2.每日更新；4.界面层级;8.动态美化; 16.壁纸特殊标识;32.高清下载
     */
    var vipFeatures = 0

    /**
     * 名称
     */
    var wallpaperName: String? = null

    var type = 0

    override val itemType: Int
        get() = type

    /**
     * Copies the constructor argument into type after the initializers run; without it itemType
     * would report 0.
     */
    init {
        this.type = type
    }

    /**
     * Debug string joining decrypted labels with the fields; elementGroup prints through the
     * list's toString, and make comes last before the closing parenthesis.
     */
    override fun toString(): String {
        return StringCipher.decrypt("") + type +
                StringCipher.decrypt("") + auhor +
                StringCipher.decrypt("") + downloadCount +
                StringCipher.decrypt("") + elementGroup +
                StringCipher.decrypt("") + id +
                StringCipher.decrypt("") + likeCount +
                StringCipher.decrypt("") + previewImage +
                StringCipher.decrypt("") + sourceImage +
                StringCipher.decrypt("") + size +
                StringCipher.decrypt("") + vipFeatures +
                StringCipher.decrypt("") + wallpaperName +
                StringCipher.decrypt("") + userMake +
                StringCipher.decrypt("") + make + ")"
    }

    /**
     * The ExecutableItem id is the numeric id as text, so 42 becomes "42".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * Returns null, so no author photo is offered through ExecutableItem.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }
}
