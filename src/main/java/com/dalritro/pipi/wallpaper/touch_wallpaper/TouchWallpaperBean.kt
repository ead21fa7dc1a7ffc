/*
 * Describes a touch wallpaper whose imageGroup holds its images by position, the first as cover
 * and the second as background; both getters return an empty string rather than null.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

import java.util.ArrayList

@Keep
class TouchWallpaperBean : BaseBean() {
      var id: String = ""
      var imageGroup: ArrayList<BigImageBean>? = null
      var previewImage: String? = ""
      var vipFeatures: Int = 0
      var wallpaperName: String = ""

      override fun getExecVipFeatures(): Int {
            return vipFeatures
      }

      override fun getExecId(): String {
            return id
      }

      /**
       * Needs at least two images: a null group, a one-image group, a null entry or a null URL all
       * yield "".
       */
      fun getBgUrl(): String {
            return imageGroup?.let {
                  if (it.size>=2) {
                        it[1]?.imgUrl
                  } else ""
            } ?: ""
      }

      fun getCoverUrl(): String {
            return imageGroup?.let {
                  if (it.size>=1) {
                        it[0]?.imgUrl
                  } else ""
            } ?: ""
      }

}
