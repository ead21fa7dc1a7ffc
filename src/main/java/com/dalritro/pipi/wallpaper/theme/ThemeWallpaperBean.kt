/*
 * Serializable wallpaper entry of a theme, exposed as an ExecBean whose id is wpId as text, with
 * no author photo and zero VIP features.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.ExecBean

@Keep
class ThemeWallpaperBean(
  var wpId: Int = 0, //壁纸的唯一Id
  var wpType: Int = 0, //壁纸的类型
  var wpUrl: String = "", //壁纸的URL
  var coverUrl: String? = "" //壁纸封面的URL
): Serializable, ExecBean {

  // 是否自定义的
  var isCustom: Boolean = false

  override fun getExecAuthorPhoto(): AuthorBean? = null

  override fun getExecVipFeatures(): Int = 0

  override fun getExecId(): String {
    return wpId.toString()
  }


}
