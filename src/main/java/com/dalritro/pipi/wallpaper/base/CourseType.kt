package com.dalritro.pipi.wallpaper.base

/** The tutorial videos CourseVideoDialog plays: how to give the decorate overlay its permission, per phone brand. */
enum class CourseType(val url: String) {
    PERMISSION_FOR_DECORATE_HW(""),
    PERMISSION_FOR_DECORATE_HONOR(""),
    PERMISSION_FOR_DECORATE_OPPO(""),
    PERMISSION_FOR_DECORATE_VIVO(""),
    PERMISSION_FOR_DECORATE_XM(""),
}
