/*
 * Holds a mutable list of photos and a maximum count that defaults to 10.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class MultiPhotoListBean(
    val photos: ArrayList<MultiPhotoBean> = ArrayList(),
    val maxNum: Int = 10
)
