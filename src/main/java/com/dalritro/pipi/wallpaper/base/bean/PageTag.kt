package com.dalritro.pipi.wallpaper.base.bean

/** The app's pages, as named in reports and passed between screens: [id] in intents, [info] as the page's name. */
enum class PageTag(val id: Int, val info: String) {
    UNKNOWN(0, "unknown"),
    LAUNCH(1, "launch"),
    MAIN(2, "main"),
    MINE(3, "mine"),
    SEARCH(4, "search"),
    KEYWORDS_VIEW(5, "keywords_view"),
    SUBJECT(6, "subject"),
    SUBJECT_DETAIL_LIST(7, "subject_detail_list"),
    AUTHOR_VIEW(8, "author_view"),
    GUEST(9, "guest"),
    DAY_RECOMMEND(10, "day_recommend"),
    HOME_DYNAMIC_TAB(11, "home_dynamic_tab"),
    DYNAMIC_DETAIL(12, "dynamic_detail"),
    STATIC_DETAIL(13, "static_detail"),
    TRANSPARENT(14, "transparent"),
    VIDEO_COMMUNITY(15, "video_community"),
    MAKE_FOR_MINE(16, "make_for_mine"),
    SUPER_WIDGET(17, "super_widget"),
    TOUCH_WALLPAPER_TAB(18, "touch_wallpaper_tab"),
    TOUCH_WALLPAPER_LIST(19, "touch_wallpaper_list"),
    TOUCH_WALLPAPER_DETAIL(20, "touch_wallpaper_detail"),
    CHARGE_ANIM(21, "charge_anim"),
    TEXT_LOCK_LIST_VIEW(22, "text_lock_list_view"),
    LOCK_SETTING_PARAMETER(23, "lock_setting_parameter")
}
