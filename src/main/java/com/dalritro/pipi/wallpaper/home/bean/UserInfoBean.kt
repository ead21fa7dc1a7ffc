/*
 * Holds nullable age and sex descriptions plus an age list that starts empty.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class UserInfoBean {
    var ageDesc: String? = null
    var sexDesc: String? = null
    var ageDescList: ArrayList<String> = arrayListOf()
}
