package com.dalritro.pipi.wallpaper.widget_new.utils

/** The apps that the quick-start and super widgets open, by package. */
enum class AppEnum(val appPackage: String, val appName: String) {
    WEI_XIN("com.tencent.mm", "微信"),
    QQ("com.tencent.mobileqq", "QQ"),
    KUAI_SHOU("com.smile.gifmaker", "快手"),
    DOU_YIN("com.ss.android.ugc.aweme", "抖音"),
    WANG_YI_YUN_YIN_YUE("com.netease.cloudmusic", "网易云音乐"),
    WEI_BO("com.sina.weibo", "微博"),
    TAO_BAO("com.taobao.taobao", "淘宝"),
    XIAO_HONG_SHU("com.xingin.xhs", "小红书"),
}
