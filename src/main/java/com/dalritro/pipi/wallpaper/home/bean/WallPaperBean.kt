/*
 * Holds one wallpaper's data, such as ids, media links, counts, like and collect flags, author,
 * tags and a group of big images, and presents it through ExecutableItem. getCoverUrl and getBgUrl
 * take the first and second imageGroup entries and fall back to an empty string. The
 * ExecutableItem overrides pass out id as text, vipFeatures, author and the constructor's type.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import java.util.ArrayList

import unnamed.ExecutableItem
import unnamed.StringCipher

@Keep
class WallPaperBean(
    var type: Int = 0,
) : BaseBean(), ExecutableItem {

    var localPathBean: LocalPathBean? = null

    //收藏数(文本)
    var collectNumStr = ""

    //设计师信息
    var designer = ""

    //设计师信息
    var author: AuthorBean? = null
        set(value) {
            field = value
        }

    //点赞数(文本)
    var likeNumStr = ""


    //是否点赞
    var likeStatus = false

    //是否收藏
    var collectStatus = false

    //收藏数
    var collectNum = 0

    //点击
    var isClick = false

    //点赞数
    var likeNum = 0

    //标签
    var tags: String? = ""

    //壁纸id
    var id = 0

    //分类id
    var categoryId = 0

    //详情图
    var wallpaperImg = ""

    //会员功能标识
    var vipFeatures: Int = 0
        /**
         * The setter is private, so other classes can read vipFeatures, which getExecVipFeatures
         * returns, but cannot assign it.
         */
        private set

    //视频链接
    var videoUrl: String? = ""

    //视频大小
    var videoSize = ""

    //被占用
    var isOccupy = false

    //缩放后的图片
    var reSizeImg = ""

    //视频下载地址
    var downloadUrl: String? = ""

    //标题Title
    var wallpaperName = ""

    //视频封面
    var videoImg: String? = ""

    //下载量
    var downloadNum = 0

    //图片链接列表
    var imgUrls: ArrayList<String>? = ArrayList()

    //大图展示组
    var imageGroup: ArrayList<BigImageBean>? = ArrayList()

    //类型解读标题
    var tagDes: String? = ""

    //标签名称
    var tagName: String? = ""

    //今日tag名称
    var tagDayStr: String? = ""

    var rowDoc: String? = ""

    //星期几
    var week: String? = ""

    //热词
    var wds: ArrayList<KeyWordsBean> = ArrayList()

    var make = false

    //是否被选中
    var isSelect = false

    //开始播放时间
    var startPlayTime: Long = 0

    //是否是用户自己做的壁纸
    var userMakeWallpaper = false

    //如果是用户自己做的壁纸 这是自己做时候的id
    var userMakeWallpaperId: String? = null

    var previewImage: String? = ""

    //背景取大图展示组的第二张
    fun getBgUrl(): String {
        return imageGroup?.let {
            // Index 1 needs at least two entries. With only one entry, as when the group holds
            // just a cover, the result is "".
            if (it.size >= 2) {
                // The entry or its imgUrl may be null, and either case gives "".
                it[1]?.imgUrl ?: ""
            } else {
                ""
            }
        } ?: ""
    }

    //封面取大图展示组的第一张
    fun getCoverUrl(): String {
        return imageGroup?.let {
            // Checking the size first means an empty list returns "" instead of throwing on index
            // 0.
            if (it.size >= 1) {
                it[0]?.imgUrl ?: ""
            } else {
                ""
            }
        } ?: ""
    }

    /**
     * The id is handed out as decimal text, so the default id 0 gives "0".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return author
    }

    /**
     * itemType mirrors the constructor's type, which defaults to 0.
     */
    override val itemType: Int
        get() = type

    override fun toString(): String {
        // Builds the text by joining the fields with StringCipher.decrypt results placed between
        // them. pageNo, wallpaperExposure and wallpaperIntentionPercent are not declared in this
        // class.
        return "${StringCipher.decrypt("")}$type${StringCipher.decrypt("")}$pageNo${StringCipher.decrypt("")}$videoUrl${StringCipher.decrypt("")}$downloadUrl${StringCipher.decrypt("")}$collectNum${StringCipher.decrypt("")}$collectNumStr${StringCipher.decrypt("")}$designer${StringCipher.decrypt("")}$likeNum${StringCipher.decrypt("")}$likeNumStr${StringCipher.decrypt("")}$tags${StringCipher.decrypt("")}$downloadNum${StringCipher.decrypt("")}$wallpaperImg${StringCipher.decrypt("")}$likeStatus${StringCipher.decrypt("")}$id${StringCipher.decrypt("")}$wallpaperName${StringCipher.decrypt("")}$categoryId${StringCipher.decrypt("")}$collectStatus${StringCipher.decrypt("")}$imageGroup${StringCipher.decrypt("")}$videoSize${StringCipher.decrypt("")}$reSizeImg${StringCipher.decrypt("")}$vipFeatures${StringCipher.decrypt("")}$author${StringCipher.decrypt("")}$wallpaperExposure${StringCipher.decrypt("")}$wallpaperIntentionPercent${StringCipher.decrypt("")}$imgUrls${StringCipher.decrypt("")}$tagDes${StringCipher.decrypt("")}$tagName${StringCipher.decrypt("")}$tagDayStr${StringCipher.decrypt("")}$rowDoc${StringCipher.decrypt("")}$week${StringCipher.decrypt("")}$itemType)"
    }
}
