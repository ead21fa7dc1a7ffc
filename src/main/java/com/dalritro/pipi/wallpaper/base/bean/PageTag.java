package com.dalritro.pipi.wallpaper.base.bean;

import java.util.Locale;

/**
 * The page a user action comes from: id for intents, des/info for reports; ext is an extra mark a caller may set.
 */
public enum PageTag {
    UNKNOWN,
    LAUNCH,
    MAIN,
    TRANSPARENT,
    MINE,
    GUEST,
    SEARCH,
    KEYWORDS_VIEW,
    SUBJECT,
    SUBJECT_DETAIL_LIST,
    AUTHOR_VIEW,
    DAY_RECOMMEND,
    HOME_DYNAMIC_TAB,
    STATIC_DETAIL,
    DYNAMIC_DETAIL,
    MAKE_FOR_MINE,
    CHARGE_ANIM,
    TEXT_LOCK_LIST_VIEW,
    LOCK_SETTING_PARAMETER,
    SUPER_WIDGET,
    VIDEO_COMMUNITY,
    TOUCH_WALLPAPER_TAB,
    TOUCH_WALLPAPER_LIST,
    TOUCH_WALLPAPER_DETAIL;

    public int ext;

    public int getId() {
        return ordinal();
    }

    public String getDes() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String getInfo() {
        return getDes();
    }
}
