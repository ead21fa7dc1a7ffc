package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.StringCipher

/**
 * 我们自己配置的 广告配置
 */
@Keep
class InnerAdConfigBean {
    var customerSwitch: Int = 0

    /**
     * 作用：列表图片随机广告取ID
     */
    var assortedThemeId //this id  is 图片的Id ，不是AdId
            = 0

    /**
     * 列表图片随机广告取ID
     */
    var assortedVideoId //this id  is 视频Id ，不是AdId
            = 0

    /**
     * 是否展示新用户礼包
     *
     * 接口里1开启 0关闭
     * 用常量赋值 1开启 0关闭
     */
    var showNewUserGift //0关闭  1开启
            = 0

    /**
     * 新用户礼包，倒计时后展示广告 按钮时间
     */
    var newUserGiftShowAdTime = 0

    /**
     * 新用户礼包，展示广告时，倒计时关闭按钮
     */
    var newUserGiftCloseViewTime = 0

    /**
     * 滑动广告的间隔
     */
    var slideInterval //列表插入广告的滑动间隔
            = 7

    /**
     * 模拟电话或者消息页面时，下次应用退到后台的展示间隔
     */
    var showInterval 		   //展示间隔
            = 3

    var bannerAdFixedPos //放在最下面的Banner广告的坐标，注意不可以超过集合的上限
            = 3

    var bannerAdN21Pos //放在最下面的Banner广告的坐标，注意不可以超过集合的上限
            = 4

    var wallpaperDetailSlideInterval //上下滑动选择壁纸的间隔
            = 3

    var goBackProbability //退出Banner广告展示概率
            = 30

    var mainActivtyAdInterval //原生广告投放的时间间隔 秒
            = 30

    var userActiveDuration //用户再回到活跃时间之前，激励下弹
            = 30

    var queryIndexShowProbability // 列表广告插入位置的展示概率，0~100
            = 50

    var closedInsetScreensProbability // 列表广告关闭后插屏展示概率
            = 30

    var homeInsertSubjectRule //首页列表插入专题规则
            = 8

    var guideNum //引导层展示次数
            = 20

    var newUserVipPopCount //新用户vip弹窗展示次数
            = 3

    var oldUserVipPopCount //老用户vip弹窗展示次数
            = 1

    var adUnlockVipContent //广告展示时长，用于展示看视频解锁专享时间
            = 3

    var alipayRemainTime //支付宝剩余天数
            = 3

    /**
     * 特殊情况：加入的时候，几分钟内出现第一次广告，然后后续才是正式间隔
     */
    var specialMainActivtyAdInterval //特殊情况：加入的时候，几分钟内出现第一次广告，然后后续才是正式间隔
            = 30

    var specialUserActiveDuration //特殊情况：加入的时候，几分钟内出现第一次广告，然后后续才是正式间隔
            = 30

    override fun toString(): String {
        return (StringCipher.decrypt("") + slideInterval
                + StringCipher.decrypt("") + showInterval
                + StringCipher.decrypt("")
                + wallpaperDetailSlideInterval + StringCipher.decrypt("")
                + goBackProbability + StringCipher.decrypt("")
                + queryIndexShowProbability
                + StringCipher.decrypt("")
                + closedInsetScreensProbability + StringCipher.decrypt("")
                + homeInsertSubjectRule + ")")
    }

}
