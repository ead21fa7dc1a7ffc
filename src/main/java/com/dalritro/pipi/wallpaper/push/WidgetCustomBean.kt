package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep

/** A push message's content for the dynamic-wallpaper widget (its pictures are JpushCustomBean.imageArrList). */
@Keep
class WidgetCustomBean : JpushCustomBean()
