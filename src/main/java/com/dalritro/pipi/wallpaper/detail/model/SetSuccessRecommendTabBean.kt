package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/** A tab of the recommend sheet after a set: its name and the code its list is asked for by. */
@Keep
class SetSuccessRecommendTabBean {
    var tabCode: String? = ""
    var tabName: String? = ""
}
