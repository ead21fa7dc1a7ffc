package com.dalritro.pipi.wallpaper.base.bean;

/**
 * The app's pages, as statistics and routing name them: {@code id} goes into intents (see unnamed.ActivityMapper),
 * {@code des} and {@code info} into reports; {@code ext} is a per-use extra that callers set.
 */
public enum PageTag {
    UNKNOWN(-1, "unknown"),
    LAUNCH(0, "launch"),
    MAIN(1, "main"),
    DAY_RECOMMEND(2, "day_recommend"),
    TRANSPARENT(3, "transparent"),
    SUBJECT(4, "subject"),
    SUBJECT_DETAIL_LIST(5, "subject_detail_list"),
    GUEST(6, "guest"),
    SEARCH(7, "search"),
    MINE(8, "mine"),
    STATIC_DETAIL(9, "static_detail"),
    DYNAMIC_DETAIL(10, "dynamic_detail"),
    HOME_DYNAMIC_TAB(11, "home_dynamic_tab"),
    KEYWORDS_VIEW(12, "keywords"),
    AUTHOR_VIEW(13, "author"),
    CHARGE_ANIM(14, "charge_anim"),
    MAKE_FOR_MINE(15, "make_for_mine"),
    TEXT_LOCK_LIST_VIEW(16, "text_lock_list"),
    LOCK_SETTING_PARAMETER(17, "lock_setting"),
    SUPER_WIDGET(18, "super_widget"),
    TOUCH_WALLPAPER_TAB(19, "touch_wallpaper_tab"),
    TOUCH_WALLPAPER_LIST(20, "touch_wallpaper_list"),
    TOUCH_WALLPAPER_DETAIL(21, "touch_wallpaper_detail"),
    VIDEO_COMMUNITY(22, "video_community");

    private final int id;
    private final String des;
    private int ext;

    PageTag(int id, String des) {
        this.id = id;
        this.des = des;
    }

    public int getId() { return id; }
    public String getDes() { return des; }
    /** The page's name in reports. */
    public String getInfo() { return des; }
    public int getExt() { return ext; }
    public void setExt(int ext) { this.ext = ext; }

    /** The page with this id, or UNKNOWN. */
    public static PageTag of(int id) {
        for (PageTag tag : values()) {
            if (tag.id == id) return tag;
        }
        return UNKNOWN;
    }
}
