/*
 * Holds a count of activity users and a list of UserInfo entries, starting at zero and empty;
 * @Keep keeps them from being shrunk away.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

import java.util.ArrayList

/**
 * <p>============================================================</p>
 *
 *
 *
 * 功能描述: 用户列表
 *
 *
 * <p>============================================================</p>
 */
@Keep
class GiftUserInfo {
   var activityUserCount = 0
   var activityUserList: ArrayList<UserInfo> = ArrayList()
}
