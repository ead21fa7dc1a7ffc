package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** One avatar picture of the avatar grid: its id, its image and whether it is a VIP one (vipFeatures 1). */
@Keep
class AvatarBean : BaseBean() {
    var id: String = ""
    var previewImage: String? = ""
    var vipFeatures: Int = 0

    override fun getExecId(): String = id

    override fun getExecVipFeatures(): Int = vipFeatures
}
