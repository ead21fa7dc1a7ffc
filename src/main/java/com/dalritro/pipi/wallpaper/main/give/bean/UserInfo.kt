/*
 * Carries one listed user's icon address, name and gift name as strings, each starting empty
 * rather than null.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/**
 * <p>============================================================</p>
 *
 *
 *
 * 功能描述: 用户信息
 *
 *
 * <p>============================================================</p>
 */
@Keep
class UserInfo {


   var iconUrl: String = ""

   var userName: String = ""

   var giftName: String = ""


}
