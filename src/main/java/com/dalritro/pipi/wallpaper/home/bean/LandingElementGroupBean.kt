/*
 * Serializable group of landing elements with a code, a name, a button image and a declared total;
 * elementTotal is set separately, so it need not equal elements.size.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList

@Keep
class LandingElementGroupBean : Serializable {

    /**
     * 组分类编码
     */
    var groupCode: String? = null

    /**
     * 组名
     */
    var groupName: String? = null

    /**
     * 组名btn
     */
    var imgUrl: String? = null

    /**
     * 元素总数
     */
    var elementTotal: Int = 0

    var elements = ArrayList<LandingElementBean>()

}
