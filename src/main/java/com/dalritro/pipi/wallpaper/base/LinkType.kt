package com.dalritro.pipi.wallpaper.base

/** The outside places LinkOpener opens, each read from its own key of MediaLinkInfo. */
enum class LinkType {
    QQ_GROUP,
    QQ_CUSTOMER_SERVICES,
    KUAI_SHOU,
    DOU_YIN
}
